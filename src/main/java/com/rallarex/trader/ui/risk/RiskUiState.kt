/*
 * Holds immutable screen state for risk settings, with defaults for the moderate profile and a
 * hedging ratio derived from challenge cost and max drawdown.
 */
package com.rallarex.trader.ui.risk

import com.rallarex.trader.data.risk.RiskProfile
import com.rallarex.trader.data.risk.TrailingType

data class RiskUiState(
    val selectedProfile: RiskProfile = RiskProfile.MODERATE,
    val isCustomConfig: Boolean = false,
    val customRiskPercent: Float = 3.0f,
    val customStopLossPercent: Float = 2.0f,
    val customTakeProfitPercent: Float = 4.0f,
    val trailingType: TrailingType = TrailingType.DYNAMIC,
    val isSimulationMode: Boolean = false,
    
    // Hedging Config for Auto-Calc
    val challengeCost: Double = 0.0,
    val maxDrawdown: Double = 0.0,
    val hedgingEnabled: Boolean = false
) {
    /**
     * Avoids dividing by zero: cost 300.0 and drawdown 1500.0 give 0.2, while a drawdown of zero
     * or less gives 0.0.
     */
    val hedgingRatio: Double
        get() = if (maxDrawdown > 0) challengeCost / maxDrawdown else 0.0
        
    /**
     * Uses the same drawdown test as hedgingRatio, so it is true only when the ratio was actually
     * computed.
     */
    val isHedgingConfigValid: Boolean
        get() = maxDrawdown > 0
}
