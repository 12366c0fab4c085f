/*
 * Shows the onboarding screen for a navigation destination and passes it a single callback. When
 * called, that callback pushes the permissions_screen route onto this route's controller.
 */
package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.onboarding.OnboardingScreen

internal class OnboardingRoute(private val navController: NavHostController) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        OnboardingScreen(OnboardingPermissionsNavigation(navController))
    }
}
