package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.voice.PodcastScreen

internal class PodcastRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Shows the podcast screen; its links navigate with the controller this route was constructed with.
        PodcastScreen(onNavigateBack = { navController.popBackStack() }, onNavigateToAgora = { navController.navigate("social_screen") })
    }
}
