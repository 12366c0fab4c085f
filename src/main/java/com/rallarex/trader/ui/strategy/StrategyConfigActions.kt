/*
 * Turns the text typed on each strategy configuration screen into a typed parameter map and hands
 * it to StrategyViewModel. Activation always comes before leaving the screen: every start function
 * except scalping goes through activate, which calls activateStrategy and then pops the back
 * stack, while scalping uses ScalpingActivateAction. Optional prices are left out of the map
 * entirely rather than stored as null.
 */
package com.rallarex.trader.ui.strategy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavController
import com.rallarex.trader.strategy.StrategyType
import com.rallarex.trader.ui.BackButton

/*
 * Back buttons and start actions of the five strategy configuration screens. Each start action
 * parses the typed fields, falling back to the strategy's own default for text that does not
 * parse, activates the strategy through StrategyViewModel and goes back.
 */

@Composable
internal fun scalpingNavigationIcon(navController: NavController) = BackButton { navController.popBackStack() }

/**
 * All five navigation icons are identical; each only pops the back stack, and the result of
 * popBackStack is discarded.
 */
@Composable
internal fun dcaNavigationIcon(navController: NavController) = BackButton { navController.popBackStack() }

@Composable
internal fun breakoutNavigationIcon(navController: NavController) = BackButton { navController.popBackStack() }

@Composable
internal fun gridNavigationIcon(navController: NavController) = BackButton { navController.popBackStack() }

@Composable
internal fun lorentzianNavigationIcon(navController: NavController) = BackButton { navController.popBackStack() }

/**
 * Wraps each string in a new MutableState only to satisfy ScalpingActivateAction's parameters,
 * then invokes it once; the scalping defaults and the navigation are whatever that action applies.
 */
internal fun startScalping(
    viewModel: StrategyViewModel, navController: NavController,
    buyPercentage: String, sellPercentage: String, orderAmount: String, minInterval: String
) = ScalpingActivateAction(
    viewModel, navController,
    mutableStateOf(buyPercentage), mutableStateOf(sellPercentage), mutableStateOf(orderAmount), mutableStateOf(minInterval)
).invoke()

/** Empty or unparseable max and min prices mean no limit. */
internal fun startDca(
    viewModel: StrategyViewModel, navController: NavController,
    orderAmount: String, intervalMinutes: String, maxPrice: String, minPrice: String
) = activate(viewModel, navController, StrategyType.DCA, buildMap {
    // Example: "" or "abc" yields 50.0 and "75" yields 75.0.
    put("orderAmount", orderAmount.toDoubleOrNull() ?: 50.0)
    // Parsed as Int, so "1.5" fails to parse and falls back to 60, while "30" yields 30.
    put("intervalMinutes", intervalMinutes.toIntOrNull() ?: 60)
    // Only a parseable price adds its key, so a missing limit is a missing key, never a null
    // value.
    maxPrice.toDoubleOrNull()?.let { put("maxPrice", it) }
    minPrice.toDoubleOrNull()?.let { put("minPrice", it) }
})

/**
 * Values keep their parsed types: confirmationSeconds is an Int and the rest are Doubles, so a
 * reader of the map must cast each key to that type. Example: an empty resistance yields 45000.0.
 */
internal fun startBreakout(
    viewModel: StrategyViewModel, navController: NavController,
    resistance: String, support: String, confirmationSeconds: String, orderAmount: String
) = activate(viewModel, navController, StrategyType.BREAKOUT, mapOf(
    "resistance" to (resistance.toDoubleOrNull() ?: 45000.0),
    "support" to (support.toDoubleOrNull() ?: 42000.0),
    "confirmationSeconds" to (confirmationSeconds.toIntOrNull() ?: 60),
    "orderAmount" to (orderAmount.toDoubleOrNull() ?: 200.0)
))

/** An empty or unparseable reference price lets the grid anchor on the first price it reads. */
internal fun startGrid(
    viewModel: StrategyViewModel, navController: NavController,
    gridLevels: String, gridSpacing: String, orderAmount: String, referencePrice: String
) = activate(viewModel, navController, StrategyType.GRID, buildMap {
    // gridLevels is stored as Int and gridSpacing as Double; "" gives 5 levels with 1.0 spacing.
    put("gridLevels", gridLevels.toIntOrNull() ?: 5)
    put("gridSpacing", gridSpacing.toDoubleOrNull() ?: 1.0)
    put("orderAmount", orderAmount.toDoubleOrNull() ?: 50.0)
    // Leaving the key out is what lets the grid anchor on the first price it reads.
    referencePrice.toDoubleOrNull()?.let { put("referencePrice", it) }
})

/**
 * Example: requiredConfidence "0.75" becomes 0.75 and "" becomes 0.6; the parsed value is passed
 * on unchanged, with no range check here.
 */
internal fun startLorentzian(
    viewModel: StrategyViewModel, navController: NavController,
    neighborsCount: String, requiredConfidence: String, orderAmount: String, lookbackBars: String
) = activate(viewModel, navController, StrategyType.LORENTZIAN, mapOf(
    "neighborsCount" to (neighborsCount.toIntOrNull() ?: 8),
    "requiredConfidence" to (requiredConfidence.toDoubleOrNull() ?: 0.6),
    "orderAmount" to (orderAmount.toDoubleOrNull() ?: 100.0),
    "lookbackBars" to (lookbackBars.toIntOrNull() ?: 10)
))

/**
 * Requests activation before popping, so the call reaches the view model while this destination is
 * still current; the map is passed as built, with Int and Double values mixed under Any.
 */
private fun activate(viewModel: StrategyViewModel, navController: NavController, type: StrategyType, parameters: Map<String, Any>) {
    viewModel.activateStrategy(type, parameters)
    navController.popBackStack()
}
