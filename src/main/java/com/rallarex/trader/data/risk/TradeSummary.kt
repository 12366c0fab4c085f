/*
 * Immutable record of one sized trade plan: its capital and risk inputs, price levels, and
 * expected loss, profit and ratio.
 */
package com.rallarex.trader.data.risk

data class TradeSummary(
    val capital: Double,
    val riskPercent: Float,
    val riskAmount: Double,
    val positionSize: Double,
    val entryPrice: Double,
    val stopLossPrice: Double,
    val takeProfitPrice: Double,
    val potentialLoss: Double,
    val potentialProfit: Double,
    val riskRewardRatio: Double
)
