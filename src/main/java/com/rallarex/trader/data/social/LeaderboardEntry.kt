/*
 * Pairs a trader profile with its rank, score and period; change defaults to zero.
 */
package com.rallarex.trader.data.social

data class LeaderboardEntry(
    val rank: Int,
    val trader: TraderProfile,
    val score: Double,
    val change: Int = 0,
    val period: LeaderboardPeriod
)
