/*
 * Reports whether the accessibility service is enabled and sends the user to system settings to
 * turn it on. The view model's flag is refreshed on every resume. A launched effect keyed on that
 * flag calls onAllGranted as soon as it becomes true, including on first composition if it is
 * already true. The settings action defaults to one built from the current context.
 */
package com.rallarex.trader.ui.permissions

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.rallarex.trader.ui.OpenAccessibilitySettings

/**
 * Muestra si el servicio de accesibilidad está activo y lleva a los ajustes para activarlo.
 */
@Composable
fun PermissionsScreen(
    onAllGranted: () -> Unit,
    onOpenSettings: () -> Unit = OpenAccessibilitySettings(LocalContext.current),
    viewModel: PermissionsViewModel = hiltViewModel()
) {
    val enabled by viewModel.isPermissionEnabled.collectAsStateWithLifecycle()

    // The user turns the service on in the system settings and comes back: check on every resume.
    LifecycleResumeEffect(viewModel) {
        viewModel.checkPermissionState()
        // The API requires a pause/dispose block; nothing has to be undone here, so it is empty.
        onPauseOrDispose { }
    }
    // Keyed on enabled, the effect restarts on each change and acts only on true; a later switch
    // back to false calls nothing.
    LaunchedEffect(enabled) {
        if (enabled) onAllGranted()
    }

    Scaffold(topBar = { TopAppBar(title = { Text("Permisos") }) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                "Kairós usa el servicio de accesibilidad para leer el precio y la equidad de tu app de trading y pulsar comprar o vender.",
                style = MaterialTheme.typography.bodyMedium
            )
            Card(modifier = Modifier.fillMaxWidth()) {
                Text(
                    if (enabled) "✅ Servicio de accesibilidad activado" else "❌ Servicio de accesibilidad desactivado",
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.titleMedium
                )
            }
            // This only opens settings; the status card updates after the user returns and the
            // resume check runs.
            Button(onClick = onOpenSettings, modifier = Modifier.fillMaxWidth()) {
                Text("Abrir ajustes de accesibilidad")
            }
        }
    }
}
