/*
 * Renders a reusable placeholder screen for a feature that is not yet available. It shows a top
 * bar whose back button pops the navigation stack, then a centered column with the given icon, a
 * fixed heading, the description and one bullet line per feature.
 */
package com.rallarex.trader.ui.comingsoon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.rallarex.trader.ui.BackButton

/**
 * Anuncio de una sección que llegará más adelante, con lo que ofrecerá.
 */
@Composable
fun ComingSoonScreen(
    navController: NavController,
    title: String,
    icon: ImageVector,
    features: List<String>,
    description: String
) {
    Scaffold(topBar = { TopAppBar(title = { Text(title) }, navigationIcon = { BackButton { navController.popBackStack() } }) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is decorative, so contentDescription is null and screen readers skip it;
            // the title and texts carry the meaning.
            Icon(icon, contentDescription = null, modifier = Modifier.size(72.dp), tint = MaterialTheme.colorScheme.primary)
            Text("Próximamente", style = MaterialTheme.typography.headlineSmall)
            Text(description, style = MaterialTheme.typography.bodyMedium)
            // Each entry becomes its own "• " line, in list order; an empty list shows no bullets.
            features.forEach { Text("• $it") }
        }
    }
}
