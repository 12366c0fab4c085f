package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.social.LeaderboardScreen

internal class LeaderboardRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Shows the leaderboard screen with the same NavHostController this route was constructed
        // with.
        LeaderboardScreen(navController)
    }
}
