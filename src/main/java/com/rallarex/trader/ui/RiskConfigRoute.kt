/*
 * Shows the risk configuration screen with only a back action that pops the current entry; the
 * screen gets no controller or arguments.
 */
package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.risk.RiskConfigScreen

class RiskConfigRoute(private val navController: NavHostController) {

    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        RiskConfigScreen(
            onNavigateBack = {
                navController.popBackStack()
            }
        )
    }
}
