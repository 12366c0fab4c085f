package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.rallarex.trader.ui.logs.LogsScreen

/**
 * Destination body for the logs route; the screen's back callback pops the shared navController.
 */
private class AppNavigationLogs(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        LogsScreen(onNavigateBack = { navController.popBackStack() })
    }
}
