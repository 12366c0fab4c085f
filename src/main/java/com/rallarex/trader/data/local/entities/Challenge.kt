/*
 * Room entity for one challenge row; new rows start ACTIVE, which the DAO's active-challenge query
 * matches.
 */
package com.rallarex.trader.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 makes Room generate the key on insert.
 */
@Entity(tableName = "challenges")
data class Challenge(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val initialBalance: Double,
    val currentEquity: Double,
    val peakBalance: Double, // For Drawdown calculation
    val profitTarget: Double,
    val dailyDrawdownLimit: Double,
    val maxDrawdownLimit: Double,
    val status: String = "ACTIVE",
    val type: String = "SANDBOX",
    val startDate: Long = System.currentTimeMillis()
)
