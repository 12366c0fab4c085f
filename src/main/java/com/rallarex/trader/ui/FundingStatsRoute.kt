package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.stats.FundingStatsScreen

class FundingStatsRoute(private val navController: NavHostController) {

    /**
     * No arguments are read from the back stack entry; only the controller reaches the screen.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        FundingStatsScreen(
            navController = navController
        )
    }
}
