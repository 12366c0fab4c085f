/*
 * Enumerates four ranking metrics, each carrying a Spanish label for display.
 */
package com.rallarex.trader.data.social

enum class RankingMetric(val displayName: String) {
    ROI("Retorno sobre Inversión"),
    PROFIT("Ganancia Total"),
    SHARPE("Ratio de Sharpe"),
    WIN_RATE("Tasa de Aciertos")
}
