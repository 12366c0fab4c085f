/*
 * Either Inactive, or Active with the running strategy's name and type.
 */
package com.rallarex.trader.strategy

/**
 * Estado de la estrategia.
 */
sealed class StrategyState {
    object Inactive : StrategyState()
    data class Active(val name: String, val type: StrategyType) : StrategyState()
}
