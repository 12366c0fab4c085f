/*
 * Shows the platform fund's figures from FundingStatsViewModel's poolStats flow, or a placeholder
 * message while that value is null, plus buttons to the wallet, savings and dashboard screens. All
 * amounts are shown exactly as the view model supplies them; the screen computes nothing except
 * the formatting of the update time.
 */
package com.rallarex.trader.ui.stats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Estado del fondo de la plataforma alimentado por las inscripciones a challenges.
 */
@Composable
fun FundingStatsScreen(
    onNavigateBack: () -> Unit,
    onNavigateToWallet: () -> Unit,
    onNavigateToSavings: () -> Unit,
    onNavigateToDashboard: () -> Unit,
    viewModel: FundingStatsViewModel = hiltViewModel()
) {
    // Nullable: null means the fund has no figures yet, which selects the placeholder branch
    // below.
    val pool by viewModel.poolStats.collectAsStateWithLifecycle()

    Scaffold(topBar = { TopAppBar(title = { Text("Fondo Kairós") }, navigationIcon = { BackButton(onNavigateBack) }) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Copied into a local val because pool is a delegated property, which Kotlin cannot
            // smart-cast; after the null check, stats is non-null.
            val stats = pool
            if (stats == null) {
                Text("El fondo aún no ha recibido aportaciones")
            } else {
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("Puntos acumulados: ${stats.totalAccumulatedPoints}", style = MaterialTheme.typography.titleMedium)
                        // The 80% and 20% in these labels are fixed text; payoutReserve and
                        // platformRevenue are shown as supplied and are not derived from the total
                        // here.
                        Text("Reserva para pagos (80%): ${stats.payoutReserve}")
                        Text("Ingresos de la plataforma (20%): ${stats.platformRevenue}")
                        Text("Total pagado: ${stats.totalPaidOut}")
                        Text(
                            "Última actualización: ${SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date(stats.lastUpdate))}",
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            // Each button gets weight 1f, so the three split the row width equally whatever their
            // label lengths.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = onNavigateToWallet, modifier = Modifier.weight(1f)) { Text("Billetera") }
                OutlinedButton(onClick = onNavigateToSavings, modifier = Modifier.weight(1f)) { Text("Ahorros") }
                OutlinedButton(onClick = onNavigateToDashboard, modifier = Modifier.weight(1f)) { Text("Panel") }
            }
        }
    }
}
