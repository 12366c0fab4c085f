package com.rallarex.trader.strategy

/**
 * Configuración de una estrategia.
 */
data class StrategyConfig(
    val strategyType: StrategyType,
    val isActive: Boolean = false,
    val parameters: Map<String, Any> = emptyMap()
)
