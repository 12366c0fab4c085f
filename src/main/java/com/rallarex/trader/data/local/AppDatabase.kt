package com.rallarex.trader.data.local

import androidx.room.RoomDatabase
import com.rallarex.trader.data.local.dao.ChallengeDao
import com.rallarex.trader.data.local.dao.FundingPoolDao

/**
 * 主数据库
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room supplies the implementations of these abstract DAO getters.
     */
    abstract fun challengeDao(): ChallengeDao
    abstract fun fundingPoolDao(): FundingPoolDao
    abstract fun tradingConfigDao(): TradingConfigDao
    abstract fun tradingLogDao(): TradingLogDao
    abstract fun mappedNodeDao(): MappedNodeDao
}
