package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.rallarex.trader.ui.savings.SavingsScreen

/**
 * Destination body for the savings route; the screen's callbacks navigate with the shared navController.
 */
private class AppNavigationSavings(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        SavingsScreen(onNavigateBack = { navController.popBackStack() }, onNavigateToWallet = { navController.navigate("wallet_screen") })
    }
}
