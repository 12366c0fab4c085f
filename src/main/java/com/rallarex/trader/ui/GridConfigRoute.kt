/*
 * Shows the grid configuration screen as navigation content, passing only the controller; the back
 * stack entry is not read.
 */
package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.strategy.GridConfigScreen

class GridConfigRoute(private val navController: NavHostController) {

    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        GridConfigScreen(
            navController = navController
        )
    }
}
