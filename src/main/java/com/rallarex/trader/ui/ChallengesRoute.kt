package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.challenges.ChallengesScreen

class ChallengesRoute(private val navController: NavHostController) {

    /**
     * The back stack entry is ignored; the screen receives only a back callback on the controller,
     * no route arguments.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        ChallengesScreen(onNavigateBack = { navController.popBackStack() })
    }
}
