/*
 * Bundles three preset risk levels, each with a per-trade risk percent, stop loss and take profit
 * percentages, a display ratio label and a trailing type. RiskSettings reads these values whenever
 * isCustomConfig is false, and PositionCalculator.generateTradeSummary turns them into sizes and
 * prices.
 */
package com.rallarex.trader.data.risk

/**
 * Perfiles de riesgo predefinidos para facilitar la configuración.
 */
enum class RiskProfile(
    val displayName: String,
    val description: String,
    val riskPercentage: Float,
    val stopLossPercent: Float,
    val takeProfitPercent: Float,
    val riskRewardRatio: String,
    val trailingType: TrailingType,
    val emoji: String
) {
    /**
     * With capital 10000 and entry 100, the risk is 150 and the stop distance is 1.0, giving 150
     * units; 3.0/1.0 gives the computed ratio 3.0.
     */
    CONSERVATIVE(
        displayName = "Conservador",
        description = "Ideal para cuentas de fondeo o capital importante. Prioriza la preservación del capital sobre las ganancias rápidas.",
        riskPercentage = 1.5f,
        stopLossPercent = 1.0f,
        takeProfitPercent = 3.0f,
        riskRewardRatio = "1:3",
        trailingType = TrailingType.FIXED,
        emoji = "🟢"
    ),
    /**
     * This is RiskSettings' default profile; 4.0/2.0 gives 2.0, matching "1:2".
     */
    MODERATE(
        displayName = "Moderado",
        description = "Balance entre seguridad y rentabilidad. Recomendado para traders con experiencia intermedia.",
        riskPercentage = 3.0f,
        stopLossPercent = 2.0f,
        takeProfitPercent = 4.0f,
        riskRewardRatio = "1:2",
        trailingType = TrailingType.DYNAMIC,
        emoji = "🟡"
    ),
    /**
     * With capital 10000 and entry 100, the risk is 500 and the stop distance is 3.0, giving about
     * 166.67 units.
     */
    AGGRESSIVE(
        displayName = "Agresivo",
        description = "Mayor exposición para buscar ganancias rápidas. Solo recomendado para traders experimentados con capital de riesgo.",
        riskPercentage = 5.0f,
        stopLossPercent = 3.0f,
        takeProfitPercent = 4.5f,
        riskRewardRatio = "1:1.5",
        trailingType = TrailingType.NONE,
        emoji = "🔴"
    )
}
