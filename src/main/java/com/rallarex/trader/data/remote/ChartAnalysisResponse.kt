/*
 * Body of the chart-analysis endpoint: only success is required, and every other field is nullable
 * with a null default.
 */
package com.rallarex.trader.data.remote

data class ChartAnalysisResponse(
    val success: Boolean,
    val timestamp: String? = null,
    val trend: String? = null,
    val last_candle: String? = null,
    val consecutive_same: Int? = null,
    val sequence_direction: String? = null,
    val volatility: String? = null,
    val price_vs_indicator: String? = null,
    val signal_strength: Int? = null,
    val error: String? = null
)
