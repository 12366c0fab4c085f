/*
 * Describes one trading tournament as an immutable record whose status starts as upcoming and
 * whose rules default.
 */
package com.rallarex.trader.data.social

import java.util.UUID

data class TradingTournament(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val description: String,
    val startDate: Long,
    val endDate: Long,
    val entryFee: Double = 0.0,
    val prizePool: Double,
    val maxParticipants: Int,
    val currentParticipants: Int = 0,
    val status: TournamentStatus = TournamentStatus.UPCOMING,
    val rules: TournamentRules = TournamentRules()
)
