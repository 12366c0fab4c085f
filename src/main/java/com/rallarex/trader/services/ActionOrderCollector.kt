package com.rallarex.trader.services

import kotlinx.coroutines.flow.FlowCollector

/**
 * Ejecuta la orden de compra o venta para cada acción recibida.
 */
internal class ActionOrderCollector(
    private val service: KairosAccessibilityService
) : FlowCollector<Action> {
    override suspend fun emit(value: Action) {
        // Only BUY and SELL place orders; any other Action is ignored.
        when (value) {
            Action.BUY -> service.executeBuyOrder()
            Action.SELL -> service.executeSellOrder()
            else -> {}
        }
    }
}
