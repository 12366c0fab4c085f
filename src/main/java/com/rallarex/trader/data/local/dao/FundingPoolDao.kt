/*
 * Reads and writes the single funding_pool row with id 1, as a Flow or a one-shot suspend read.
 */
package com.rallarex.trader.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallarex.trader.data.local.entities.FundingPool
import kotlinx.coroutines.flow.Flow

@Dao
interface FundingPoolDao {
    @Query("SELECT * FROM funding_pool WHERE id = 1")
    fun getPool(): Flow<FundingPool?>

    /**
     * Returns null until a row with id 1 is first written.
     */
    @Query("SELECT * FROM funding_pool WHERE id = 1")
    suspend fun getPoolSync(): FundingPool?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updatePool(pool: FundingPool)
}
