/*
 * Shows the splash screen and, when it asks to move on, picks the next destination by whether the
 * accessibility service is enabled.
 */
package com.rallarex.trader.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.splash.SplashScreen
import com.rallarex.trader.utils.isAccessibilityServiceEnabled

class SplashRoute(private val context: Context, private val navController: NavHostController) {

    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        SplashScreen(
            onNavigateToOnboarding = {
                val hasPermission = isAccessibilityServiceEnabled(context)
                if (hasPermission) {
                    navController.navigate("dashboard_screen") {
                        // Popping up to splash_screen inclusively drops it from the back stack, so
                        // back from either destination does not return to the splash.
                        popUpTo("splash_screen") { inclusive = true }
                    }
                } else {
                    navController.navigate("onboarding_screen") {
                        popUpTo("splash_screen") { inclusive = true }
                    }
                }
            }
        )
    }
}
