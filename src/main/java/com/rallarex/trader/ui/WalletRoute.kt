/*
 * Shows the wallet screen for a navigation destination and connects each of its links to the
 * route's NavHostController. Back pops the current entry, and every other link pushes a fixed
 * route string. Several of these strings match the ones pushed by the dashboard actions, so both
 * screens reach the same destinations.
 */
package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.wallet.WalletScreen

/**
 * Each navigate call pushes a new back-stack entry with default options, so going to
 * dashboard_screen from here adds another dashboard entry instead of returning to an earlier one.
 */
internal class WalletRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Shows the wallet screen; each link navigates with the controller this route was constructed with.
        WalletScreen(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToDashboard = { navController.navigate("dashboard_screen") },
            onNavigateToSavings = { navController.navigate("savings_screen") },
            onNavigateToStrategies = { navController.navigate("strategy_selection") },
            onNavigateToFunding = { navController.navigate("funding_stats") },
            onNavigateToRisk = { navController.navigate("risk_config_screen") },
            onNavigateToSocial = { navController.navigate("social_screen") },
            onNavigateToChallenges = { navController.navigate("challenge_screen") },
            onNavigateToPodcast = { navController.navigate("podcast_screen") },
            onNavigateToLeaderboard = { navController.navigate("leaderboard_screen") }
        )
    }
}
