/*
 * Fills the generic coming-soon screen with fixed social content: a title, a group icon, three
 * feature lines and a description, plus the controller for navigation.
 */
package com.rallarex.trader.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rallarex.trader.ui.comingsoon.ComingSoonScreen

class SocialRoute(private val navController: NavHostController) {

    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // All strings are literals in this call, so changing the copy means editing them here; the
        // back stack entry is unused.
        ComingSoonScreen(
            navController = navController,
            title = "Kairós Social",
            icon = Icons.Default.Groups,
            features = listOf(
                "Clona estrategias de traders rentables.",
                "Compite en torneos y gana recompensas.",
                "Accede a salas de chat para análisis en vivo."
            ),
            description = "Bienvenido a la visión de Kairós Social."
        )
    }
}
