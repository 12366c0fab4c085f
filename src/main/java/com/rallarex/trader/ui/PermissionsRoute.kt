/*
 * Shows the permissions screen for a navigation destination. Its settings callback leaves the
 * app's navigation graph and opens the system accessibility settings through the context this
 * route holds.
 */
package com.rallarex.trader.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.rallarex.trader.ui.permissions.PermissionsScreen

internal class PermissionsRoute(private val context: Context) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        PermissionsScreen(onAllGranted = {}, onOpenSettings = OpenAccessibilitySettings(context))
    }
}
