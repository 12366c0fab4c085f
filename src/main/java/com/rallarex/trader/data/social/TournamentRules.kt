/*
 * Tournament constraints and ranking metric, defaulting to five minimum trades and ROI ranking.
 */
package com.rallarex.trader.data.social

data class TournamentRules(
    val minTrades: Int = 5,
    val maxDrawdownAllowed: Float = 20f,
    val allowedStrategies: List<String> = emptyList(),
    val rankingMetric: RankingMetric = RankingMetric.ROI
)
