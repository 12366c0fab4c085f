package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.rallarex.trader.ui.strategy.StrategySelectionScreen

/**
 * Destination body for strategy selection; only the shared navController reaches the screen.
 */
private class AppNavigationStrategySelection(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        StrategySelectionScreen(navController = navController)
    }
}
