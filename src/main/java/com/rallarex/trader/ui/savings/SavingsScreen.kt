/*
 * Shows the user's Kai point balance and a fixed explanation of how points are earned and spent,
 * with a shortcut to the wallet. The balance comes from the shared DashboardViewModel's kaiPoints
 * flow, so this screen and any other holder of that view model see the same figure; this screen
 * only reads it.
 */
package com.rallarex.trader.ui.savings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.rallarex.trader.ui.BackButton
import com.rallarex.trader.ui.dashboard.DashboardViewModel

/**
 * Zona de ahorro: los puntos Kai acumulados y cómo se ganan en la app.
 */
@Composable
fun SavingsScreen(
    onNavigateBack: () -> Unit,
    onNavigateToWallet: () -> Unit,
    viewModel: DashboardViewModel = hiltViewModel()
) {
    // Collected with the lifecycle, so the flow is observed only while the screen is at least
    // started, and each new value recomposes the balance card.
    val points by viewModel.kaiPoints.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Zona de ahorro") },
                navigationIcon = { BackButton(onNavigateBack) }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text("Puntos Kai acumulados", style = MaterialTheme.typography.labelLarge)
                    // Interpolates the raw value with no formatting, so whatever type kaiPoints
                    // holds is printed through its toString.
                    Text("⭐ $points Kai", style = MaterialTheme.typography.headlineMedium)
                }
            }
            Text("Cómo ganar puntos", style = MaterialTheme.typography.titleMedium)
            // These earning rules are fixed text; nothing on this screen grants points or reads
            // the amounts, so changing the reward values elsewhere will not update these lines.
            Text("• +10 Kai por cada acción manual desde el panel.")
            Text("• +50 Kai por publicar una estrategia en el Ágora social.")
            Text("Los puntos pagan la inscripción a los challenges; ese coste alimenta el fondo de la plataforma.", style = MaterialTheme.typography.bodySmall)
            // Only forwards the tap to the caller's navigation lambda; no state is touched here.
            Button(onClick = onNavigateToWallet, modifier = Modifier.fillMaxWidth()) { Text("Ir a la billetera") }
        }
    }
}
