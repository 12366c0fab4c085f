/*
 * Connects the strategy selection screen to navigation by mapping its three callbacks onto the
 * shared navController: back pops the stack, and the other two push routes.
 */
package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.rallarex.trader.ui.strategy.StrategySelectionScreen

/**
 * Destination body for strategy selection; the screen's callbacks navigate with the shared navController.
 */
private class AppNavigationStrategySelection(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // The selected type is placed into the route path, so type scalping leads to
        // strategy_config/scalping; the dashboard is pushed as a new entry, not reached by
        // popping.
        StrategySelectionScreen(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToConfig = { type -> navController.navigate("strategy_config/$type") },
            onNavigateToDashboard = { navController.navigate("dashboard_screen") }
        )
    }
}
