/*
 * Inserts, reads and prunes trading log rows. Both read queries return newest-first Flows that
 * re-emit when the table changes.
 */
package com.rallarex.trader.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TradingLogDao {
    @Query("SELECT * FROM trading_logs ORDER BY timestamp DESC")
    fun getAllLogs(): Flow<List<TradingLog>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLog(log: TradingLog)

    /**
     * Same ordering as getAllLogs, limited to the 50 newest rows.
     */
    @Query("SELECT * FROM trading_logs ORDER BY timestamp DESC LIMIT 50")
    fun getRecentLogs(): Flow<List<TradingLog>>

    @Query("SELECT COUNT(*) FROM trading_logs")
    suspend fun getLogCount(): Int

    /**
     * Removes rows strictly older than cutoffTime, so rows stamped exactly at the cutoff stay.
     */
    @Query("DELETE FROM trading_logs WHERE timestamp < :cutoffTime")
    suspend fun deleteOldLogs(cutoffTime: Long)

    @Query("DELETE FROM trading_logs")
    suspend fun clearAllLogs()
}
