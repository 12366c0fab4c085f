/*
 * Lists stored trading log entries from LogsViewModel in a lazy column. Each card shows the time
 * and event type, the message and, when present, the price. An empty list also shows a short
 * placeholder text.
 */
package com.rallarex.trader.ui.logs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Registro de eventos de trading guardados en Room, el más reciente primero.
 */
@Composable
fun LogsScreen(
    onNavigateBack: () -> Unit,
    viewModel: LogsViewModel = hiltViewModel()
) {
    val logs by viewModel.logs.collectAsStateWithLifecycle()
    // Timestamps are read as epoch milliseconds and shown without the year, in the device locale
    // and time zone.
    val timeFormat = SimpleDateFormat("dd/MM HH:mm:ss", Locale.getDefault())

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Registros") },
                navigationIcon = { BackButton(onNavigateBack) }
            )
        }
    ) { padding ->
        if (logs.isEmpty()) {
            // The placeholder sits in the same content slot as the LazyColumn drawn after it,
            // which has no items at that point.
            Text("Aún no hay registros", modifier = Modifier.padding(padding).padding(16.dp))
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Keying by id lets Compose keep each card's identity when newer logs are inserted at
            // the top, instead of matching items by position.
            items(logs, key = { it.id }) { log ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text("${timeFormat.format(Date(log.timestamp))} · ${log.eventType}", style = MaterialTheme.typography.labelSmall)
                        Text(log.message, style = MaterialTheme.typography.bodyMedium)
                        // Price is nullable; events without one get no price line.
                        log.price?.let { Text("Precio: $it", style = MaterialTheme.typography.bodySmall) }
                    }
                }
            }
        }
    }
}
