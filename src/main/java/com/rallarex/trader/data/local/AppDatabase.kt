/*
 * Room database holding five entity tables at schema version 1, with schema export turned off.
 * Callers get each table's DAO from it. Room implements four of the getters, while the trading
 * config DAO is built directly on this database.
 */
package com.rallarex.trader.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.rallarex.trader.data.local.dao.ChallengeDao
import com.rallarex.trader.data.local.dao.FundingPoolDao
import com.rallarex.trader.data.local.entities.Challenge
import com.rallarex.trader.data.local.entities.FundingPool

/**
 * 主数据库
 */
@Database(
    entities = [TradingConfig::class, TradingLog::class, MappedNodeEntity::class, Challenge::class, FundingPool::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room supplies the implementations of these abstract DAO getters. The trading config one is
     * the hand-written TradingConfigDao_Impl.
     */
    abstract fun challengeDao(): ChallengeDao
    abstract fun fundingPoolDao(): FundingPoolDao
    /**
     * Each call builds a new instance, since nothing caches it.
     */
    fun tradingConfigDao(): TradingConfigDao = TradingConfigDao_Impl(this)
    abstract fun tradingLogDao(): TradingLogDao
    abstract fun mappedNodeDao(): MappedNodeDao
}
