/*
 * Records one follower-to-trader copy relationship as an immutable value; unless given, each new
 * instance gets a random UUID string id, the current epoch-millisecond start time, active status,
 * and zeroed counters.
 */
package com.rallarex.trader.data.social

import java.util.UUID

data class CopyRelationship(
    val id: String = UUID.randomUUID().toString(),
    val followerId: String,
    val traderId: String,
    val startDate: Long = System.currentTimeMillis(),
    val isActive: Boolean = true,
    val allocatedAmount: Double,
    val copyMode: CopyMode,
    val maxRiskPercent: Float = 5f,
    val totalCopiedTrades: Int = 0,
    val totalPnL: Double = 0.0,
    val feePaid: Double = 0.0
)
