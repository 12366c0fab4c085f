/*
 * Shows whether orders run in simulation or real mode, with a switch to change it. Only while
 * simulating with at least one recorded trade, it adds a summary of the simulated trade count and
 * profit or loss. Every label, color and visibility check reads ServiceState, and the switch
 * writes ServiceState.isSimulationMode directly, so this block keeps no state of its own.
 */
package com.rallarex.trader.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.rallarex.trader.services.ServiceState

/**
 * As a ColumnScope extension lambda it can only be invoked inside a Column's content, where it
 * then nests its own Column.
 */
internal val DashboardScreenColumnContent: @Composable ColumnScope.() -> Unit = {
    Column {
        // SpaceBetween pushes the icon and label group to the start and the switch to the end of
        // the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = if (ServiceState.isSimulationMode) "🧪" else "💰",
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(Modifier.width(8.dp))
                Column {
                    // The title stays the same in both modes; only the icon and the subtitle below
                    // change with the flag.
                    Text(
                        text = "Modo Simulación",
                        style = MaterialTheme.typography.labelLarge
                    )
                    Text(
                        text = if (ServiceState.isSimulationMode) "Órdenes NO ejecutadas" else "Órdenes REALES",
                        style = MaterialTheme.typography.bodySmall,
                        color = if (ServiceState.isSimulationMode) Color(0xFF2196F3)
                        else Color(0xFF4CAF50)
                    )
                }
            }
            // Toggling writes straight to the shared ServiceState, so any other code reading
            // isSimulationMode sees the new value too.
            Switch(
                checked = ServiceState.isSimulationMode,
                onCheckedChange = { ServiceState.isSimulationMode = it }
            )
        }

        // Both conditions must hold. With simulation off, or with simTradeCount at 0, the divider
        // and stats row are not composed at all.
        if (ServiceState.isSimulationMode && ServiceState.simTradeCount > 0) {
            Divider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceAround
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = "Trades",
                        style = MaterialTheme.typography.labelSmall
                    )
                    Text(
                        text = ServiceState.simTradeCount.toString(),
                        style = MaterialTheme.typography.titleMedium
                    )
                }
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = "Profit/Loss",
                        style = MaterialTheme.typography.labelSmall
                    )
                    // No locale is passed, so the decimal separator follows the device default;
                    // e.g. 3.456 becomes "3.46".
                    val profitLoss = String.format("%.2f", ServiceState.simTotalProfit)
                    // The escaped dollar is a literal prefix, so a loss shows as "$-4.50". A total
                    // of exactly 0 gets the non-negative color.
                    Text(
                        text = "\$$profitLoss",
                        style = MaterialTheme.typography.titleMedium,
                        color = if (ServiceState.simTotalProfit >= 0) Color(0xFF4CAF50)
                        else Color(0xFFE57373)
                    )
                }
            }
        }
    }
}
