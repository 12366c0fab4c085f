/*
 * Registers the scalping configuration screen as a navigation destination and hands it the shared
 * navController, so the screen handles its own navigation.
 */
package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.rallarex.trader.ui.strategy.ScalpingConfigScreen

private class AppNavigationScalpingConfig(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // No callbacks are built here; the screen receives the controller itself.
        ScalpingConfigScreen(navController = navController)
    }
}
