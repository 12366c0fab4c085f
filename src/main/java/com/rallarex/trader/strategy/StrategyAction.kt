package com.rallarex.trader.strategy

/**
 * Acción que la estrategia pide ejecutar.
 */
sealed class StrategyAction {
    data class Buy(val amount: Double) : StrategyAction()
    data class Sell(val amount: Double) : StrategyAction()
    /**
     * Hold carries no amount, and the engine returns it without logging.
     */
    object Hold : StrategyAction()
}
