/*
 * Stores one configuration row keyed by id 1. It is observed as a Flow and overwritten whole by
 * each insert.
 */
package com.rallarex.trader.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TradingConfigDao {
    /**
     * Emits null until a row with id 1 has been inserted.
     */
    @Query("SELECT * FROM trading_config WHERE id = 1 LIMIT 1")
    fun getConfig(): Flow<TradingConfig?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertConfig(config: TradingConfig)
}
