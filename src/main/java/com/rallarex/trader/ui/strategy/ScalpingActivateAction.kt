/*
 * Turns four scalping settings typed into Compose text state into numbers, asks the view model to
 * activate the scalping strategy with them, then leaves the screen. Implementing () -> Unit lets
 * an instance serve directly as a click callback.
 */
package com.rallarex.trader.ui.strategy

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.rallarex.trader.strategy.StrategyType

internal class ScalpingActivateAction(
    private val viewModel: StrategyViewModel,
    private val navController: NavController,
    private val buyPercentage: MutableState<String>,
    private val sellPercentage: MutableState<String>,
    private val orderAmount: MutableState<String>,
    private val minInterval: MutableState<String>,
) : () -> Unit {
    /**
     * Each state's value is read here, at click time, so the latest typed text is used.
     */
    override fun invoke() {
        // Unparseable input falls back to the default for each parameter
        val parameters = mapOf(
            "buyPercentage" to (buyPercentage.value.toDoubleOrNull() ?: 0.5),
            "sellPercentage" to (sellPercentage.value.toDoubleOrNull() ?: 0.7),
            "orderAmount" to (orderAmount.value.toDoubleOrNull() ?: 100.0),
            "minIntervalSeconds" to (minInterval.value.toIntOrNull() ?: 30),
        )
        viewModel.activateStrategy(StrategyType.SCALPING, parameters)
        // Popping happens after the activation call, so the screen closes only once the request
        // has been handed off.
        navController.popBackStack()
    }
}
