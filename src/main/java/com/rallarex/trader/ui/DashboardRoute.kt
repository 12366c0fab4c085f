package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.dashboard.DashboardScreen

internal class DashboardRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Every navigation callback wraps this route's controller. Toggle, mode switch and open
        // settings receive no-op objects, so those controls trigger nothing from here. New action
        // instances are created on each composition.
        DashboardScreen(
            onToggle = DashboardNoOp1,
            onSavingsNav = DashboardSavingsAction(navController),
            onSocialNav = DashboardSocialAction(navController),
            onPodcastNav = DashboardPodcastAction(navController),
            onModeSwitch = DashboardNoOp5,
            onOpenSettings = DashboardNoOp6,
            onWalletNav = DashboardWalletAction(navController),
            onLogsNav = DashboardLogsAction(navController),
            onStrategyNav = DashboardStrategySelectionAction(navController),
            onRiskConfigNav = DashboardRiskConfigAction(navController),
            onChallengeNav = DashboardChallengeAction(navController),
        )
    }
}
