package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.rallarex.trader.ui.savings.SavingsScreen

/**
 * Destination body for the savings route; only the shared navController is passed to the screen.
 */
private class AppNavigationSavings(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        SavingsScreen(onNavigateBack = { navController.popBackStack() }, onNavigateToWallet = { navController.navigate("wallet_screen") })
    }
}
