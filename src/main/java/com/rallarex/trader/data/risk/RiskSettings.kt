package com.rallarex.trader.data.risk

/**
 * Configuración completa de riesgo para las operaciones.
 */
data class RiskSettings(
    val selectedProfile: RiskProfile = RiskProfile.MODERATE,
    val isCustomConfig: Boolean = false,
    
    // Parámetros personalizados (cuando no se usa un perfil)
    val customRiskPercent: Float = 3.0f,
    val customStopLossPercent: Float = 2.0f,
    val customTakeProfitPercent: Float = 4.0f,
    val customTrailingType: TrailingType = TrailingType.DYNAMIC,
    val customTrailingDistance: Float = 1.0f,
    
    // Modo de simulación (Paper Trading)
    val isSimulationMode: Boolean = false
) {
    /**
     * Obtiene el porcentaje de riesgo efectivo.
     */
    fun getEffectiveRiskPercent(): Float {
        // isCustomConfig switches every effective value at once: the custom fields are all used or
        // all ignored. selectedProfile is ignored while it is true.
        return if (isCustomConfig) customRiskPercent else selectedProfile.riskPercentage
    }
    
    /**
     * Obtiene el porcentaje de stop loss efectivo.
     */
    fun getEffectiveStopLoss(): Float {
        return if (isCustomConfig) customStopLossPercent else selectedProfile.stopLossPercent
    }
    
    /**
     * Obtiene el porcentaje de take profit efectivo.
     */
    fun getEffectiveTakeProfit(): Float {
        return if (isCustomConfig) customTakeProfitPercent else selectedProfile.takeProfitPercent
    }
    
    /**
     * Obtiene el tipo de trailing efectivo.
     */
    fun getEffectiveTrailingType(): TrailingType {
        // The custom defaults match MODERATE, so with default settings, turning on isCustomConfig
        // leaves these results unchanged.
        return if (isCustomConfig) customTrailingType else selectedProfile.trailingType
    }
}
