/*
 * Builds the dashboard screen for a navigation destination and gives it one navigation callback
 * for each linked screen. Each callback is a small action object that holds this route's
 * NavHostController and pushes its own fixed route string when the screen calls it.
 */
package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.dashboard.DashboardScreen

/**
 * Every dashboard action pushes its destination onto this controller, so each route string must be
 * registered in that controller's graph.
 */
internal class DashboardRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Every navigation callback wraps this route's controller. New action instances are
        // created on each composition.
        DashboardScreen(
            onNavigateToSavings = DashboardSavingsAction(navController),
            onNavigateToSocial = DashboardSocialAction(navController),
            onNavigateToPodcast = DashboardPodcastAction(navController),
            onNavigateToWallet = DashboardWalletAction(navController),
            onNavigateToLogs = DashboardLogsAction(navController),
            onNavigateToStrategies = DashboardStrategySelectionAction(navController),
            onNavigateToRisk = DashboardRiskConfigAction(navController),
            onNavigateToChallenges = DashboardChallengeAction(navController),
        )
    }
}
