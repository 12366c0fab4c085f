/*
 * Lists the five strategy types from a fixed table, shows which strategy is currently active with
 * a button to deactivate it, and opens the configuration screen of the chosen type.
 * Active-strategy state comes from StrategyViewModel's strategyState flow, and deactivation goes
 * back through the same view model. Navigation to a configuration screen passes only the enum
 * constant's name, so the receiving route must map that string back to a StrategyType.
 */
package com.rallarex.trader.ui.strategy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.GridOn
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.rallarex.trader.strategy.StrategyState
import com.rallarex.trader.strategy.StrategyType
import com.rallarex.trader.ui.BackButton

/**
 * Display order of the cards follows this list; each entry pairs a StrategyType with its display
 * name, description, icon and difficulty label, and all texts are fixed.
 */
private val strategies = listOf(
    StrategyInfo(StrategyType.SCALPING, "Scalping Simple", "Compra en caídas bruscas y vende con pequeños rebotes", Icons.Default.Bolt, "Principiante"),
    StrategyInfo(StrategyType.DCA, "DCA (Dollar Cost Averaging)", "Compra una cantidad fija a intervalos regulares", Icons.Default.Schedule, "Principiante"),
    StrategyInfo(StrategyType.BREAKOUT, "Breakout Trading", "Opera cuando el precio rompe la resistencia o el soporte", Icons.Default.Insights, "Intermedio"),
    StrategyInfo(StrategyType.GRID, "Grid Trading", "Compra y vende en niveles de una grilla de precios", Icons.Default.GridOn, "Intermedio"),
    StrategyInfo(StrategyType.LORENTZIAN, "KAIROS ML (Lorentzian)", "Clasifica patrones con distancias Lorentzianas", Icons.Default.Psychology, "Avanzado")
)

/**
 * Elige la estrategia a configurar; muestra la activa y permite desactivarla.
 */
@Composable
fun StrategySelectionScreen(
    onNavigateBack: () -> Unit,
    onNavigateToConfig: (String) -> Unit,
    onNavigateToDashboard: () -> Unit,
    viewModel: StrategyViewModel = hiltViewModel()
) {
    // Collected only while the screen is at least started; each emission swaps between the
    // active-strategy card and the "none active" text.
    val state by viewModel.strategyState.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Estrategias") },
                navigationIcon = { BackButton(onNavigateBack) },
                actions = { IconButton(onClick = onNavigateToDashboard) { Icon(Icons.Default.Home, contentDescription = "Panel") } }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The local val lets current.name be read after the Active check, which the delegated
            // state property cannot be smart-cast to.
            when (val current = state) {
                is StrategyState.Active -> Card(Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("Activa: ${current.name}", modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                        // Only asks the view model to deactivate; the card turns into the "none
                        // active" text once strategyState emits Inactive.
                        Button(onClick = viewModel::deactivateStrategy) { Text("Desactivar") }
                    }
                }
                StrategyState.Inactive -> Text("Ninguna estrategia activa", style = MaterialTheme.typography.titleMedium)
            }
            strategies.forEach { info ->
                Card(onClick = { onNavigateToConfig(info.type.name) }, modifier = Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Marked as decorative with a null content description, since the strategy
                        // name beside it is read out instead.
                        Icon(info.icon, contentDescription = null)
                        Column(Modifier.padding(start = 12.dp)) {
                            Text(info.name, style = MaterialTheme.typography.titleMedium)
                            Text(info.description, style = MaterialTheme.typography.bodySmall)
                            Text("Dificultad: ${info.difficulty}", style = MaterialTheme.typography.labelSmall)
                        }
                    }
                }
            }
        }
    }
}
