/*
 * Holds a trader's aggregate performance figures as immutable values, and derives a percentage win
 * rate from the win and loss counts.
 */
package com.rallarex.trader.data.social

data class TraderStats(
    val totalTrades: Int = 0,
    val winningTrades: Int = 0,
    val losingTrades: Int = 0,
    val winRate: Float = 0f,
    val totalPnL: Double = 0.0,
    val averageProfit: Double = 0.0,
    val averageLoss: Double = 0.0,
    val profitFactor: Double = 0.0,
    val maxDrawdown: Double = 0.0,
    val sharpeRatio: Double = 0.0,
    val monthlyReturns: List<MonthlyReturn> = emptyList(),
    val lastUpdated: Long = System.currentTimeMillis()
) {
    fun calculateWinRate(): Float {
        // Divides by wins plus losses, not totalTrades: 3 wins and 1 loss give 75f, and zero of
        // both returns 0f instead of dividing by zero.
        return if (totalWinLoss > 0) (winningTrades.toFloat() / totalWinLoss) * 100f else 0f
    }
    
    val totalWinLoss: Int get() = winningTrades + losingTrades
}
