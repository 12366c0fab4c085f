/*
 * Shows the Lorentzian configuration screen as navigation content; the screen receives the
 * controller itself and reads no route arguments.
 */
package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.strategy.LorentzianConfigScreen

class LorentzianConfigRoute(private val navController: NavHostController) {

    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        LorentzianConfigScreen(
            navController = navController
        )
    }
}
