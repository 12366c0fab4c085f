/*
 * Room row for one logged trading event. Its id is generated on insert when left at 0, and price,
 * equity and details may be null.
 */
package com.rallarex.trader.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "trading_logs")
data class TradingLog(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val timestamp: Long,
    val eventType: String,
    val message: String,
    val price: Double? = null,
    val equity: Double? = null,
    val details: String? = null
)
