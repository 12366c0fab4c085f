/*
 * Shows the funding statistics screen and wires its four callbacks to the controller: back pops
 * the current entry, and the other three navigate by fixed route strings.
 */
package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.stats.FundingStatsScreen

class FundingStatsRoute(private val navController: NavHostController) {

    /**
     * No arguments are read from the back stack entry; the screen's callbacks navigate with the controller.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // These navigate calls set no popUpTo, so each target is pushed above this screen and back
        // returns here.
        FundingStatsScreen(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToWallet = { navController.navigate("wallet_screen") },
            onNavigateToSavings = { navController.navigate("savings_screen") },
            onNavigateToDashboard = { navController.navigate("dashboard_screen") }
        )
    }
}
