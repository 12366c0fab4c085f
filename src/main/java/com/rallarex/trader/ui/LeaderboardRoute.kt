package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.leaderboard.LeaderboardScreen

internal class LeaderboardRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Shows the leaderboard screen; back pops the NavHostController this route was constructed
        // with.
        LeaderboardScreen(onNavigateBack = { navController.popBackStack() })
    }
}
