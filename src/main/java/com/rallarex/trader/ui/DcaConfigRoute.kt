/*
 * Shows the DCA configuration screen as navigation content; the screen gets the controller and no
 * arguments from the back stack entry.
 */
package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.strategy.DCAConfigScreen

class DcaConfigRoute(private val navController: NavHostController) {

    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        DCAConfigScreen(
            navController = navController
        )
    }
}
