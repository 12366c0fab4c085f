/*
 * Builds the main control panel from the DashboardViewModel flows (config, points, vision
 * connection, server settings) and the shared ServiceState mapping flow, each collected only while
 * the lifecycle is at least started. Text fields keep their own edit state. Buttons parse that
 * text and call the view model only when parsing succeeds; otherwise they raise an error flag,
 * which the field shows until the next keystroke. Mapping is started through ServiceState. Every
 * navigation target arrives as a callback that defaults to a no-op, so the screen itself never
 * navigates.
 */
package com.rallarex.trader.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.rallarex.trader.ui.LinkButtons
import com.rallarex.trader.data.remote.VisionConnectionState
import com.rallarex.trader.services.MappingState
import com.rallarex.trader.services.ServiceState

/**
 * Panel principal: puntos, bot, modo simulación, visión híbrida, mapeo, límite de riesgo,
 * servidor de visión y accesos al resto de pantallas.
 */
@Composable
fun DashboardScreen(
    onNavigateToWallet: () -> Unit = {},
    onNavigateToSavings: () -> Unit = {},
    onNavigateToStrategies: () -> Unit = {},
    onNavigateToSocial: () -> Unit = {},
    onNavigateToChallenges: () -> Unit = {},
    onNavigateToFunding: () -> Unit = {},
    onNavigateToRisk: () -> Unit = {},
    onNavigateToPodcast: () -> Unit = {},
    onNavigateToLeaderboard: () -> Unit = {},
    onNavigateToLogs: () -> Unit = {},
    onNavigateToResources: () -> Unit = {},
    viewModel: DashboardViewModel = hiltViewModel()
) {
    val config by viewModel.config.collectAsStateWithLifecycle()
    val points by viewModel.kaiPoints.collectAsStateWithLifecycle()
    val connection by viewModel.visionConnectionState.collectAsStateWithLifecycle()
    val serverConfig by viewModel.serverConfig.collectAsStateWithLifecycle()
    val mappingState by ServiceState.mappingStateFlow.collectAsStateWithLifecycle()
    // ip and port are remembered with serverConfig as the key, so whenever the saved pair changes
    // they are re-seeded from it and any unsaved typing is dropped; port 8080 in the pair shows as
    // the text "8080".
    var ip by remember(serverConfig) { mutableStateOf(serverConfig.first) }
    var port by remember(serverConfig) { mutableStateOf(serverConfig.second.toString()) }
    // The error flags and the drawdown text are not keyed, so they survive config changes and are
    // cleared only by typing or a successful parse.
    var portError by remember { mutableStateOf(false) }
    var drawdown by remember { mutableStateOf("") }
    var drawdownError by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Kairós Trader") },
                actions = {
                    IconButton(onClick = viewModel::speakWelcome) {
                        Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = "Bienvenida por voz")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Card(Modifier.fillMaxWidth()) {
                Row(Modifier.fillMaxWidth().padding(16.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                    Text("⭐ $points Kai", style = MaterialTheme.typography.titleLarge)
                    // Each tap asks the view model to award points; the star line re-renders from
                    // the kaiPoints flow, not from this click.
                    TextButton(onClick = viewModel::awardPointsForAction) { Text("Acción manual +10") }
                }
            }

            Card(Modifier.fillMaxWidth()) {
                Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("Bot de trading", style = MaterialTheme.typography.titleMedium)
                        // A null config, before loading, counts as stopped in both the label and
                        // the switch state.
                        Text(if (config?.isActive == true) "Activo" else "Detenido", style = MaterialTheme.typography.bodySmall)
                    }
                    Switch(checked = config?.isActive == true, onCheckedChange = viewModel::setBotActive)
                }
            }

            // The two cards below are filled by separate composables; the second receives this
            // card's ColumnScope as its argument.
            Card(Modifier.fillMaxWidth()) { DashboardScreenColumnContent() }
            Card(Modifier.fillMaxWidth()) { DashboardCardContent(this) }

            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text("Elementos de tu app de trading", style = MaterialTheme.typography.titleMedium)
                    // The banner appears only while a mapping is in progress; IDLE hides it.
                    if (mappingState != MappingState.IDLE) {
                        Text("Mapeando: ${mappingState.friendlyName}", color = MaterialTheme.colorScheme.primary)
                    }
                    // Each mapping state is paired with the config field it fills, so a row shows
                    // the node stored for that state and its button starts mapping that same
                    // state.
                    listOf(
                        MappingState.AWAITING_PRICE_NODE to config?.priceNodeId,
                        MappingState.AWAITING_EQUITY_NODE to config?.equityNodeId,
                        MappingState.AWAITING_BUY_BUTTON_NODE to config?.buyButtonNodeId,
                        MappingState.AWAITING_SELL_BUTTON_NODE to config?.sellButtonNodeId
                    ).forEach { (state, nodeId) ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A null node id and an empty one both read "sin mapear": ifEmpty
                            // turns "" into null and the elvis operator supplies the text.
                            Text(
                                "${state.friendlyName}: ${nodeId?.ifEmpty { null } ?: "sin mapear"}",
                                modifier = Modifier.weight(1f),
                                style = MaterialTheme.typography.bodySmall
                            )
                            // Mapping starts through the shared ServiceState rather than the view
                            // model; the banner above follows the mappingStateFlow it exposes.
                            TextButton(onClick = { ServiceState.startMapping(state) }) { Text("Mapear") }
                        }
                    }
                }
            }

            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Until config loads, the saved limit reads $0.0; the first $ is a literal
                    // dollar sign placed before the template.
                    Text("Drawdown máximo guardado: $${config?.maxDrawdown ?: 0.0}", style = MaterialTheme.typography.titleMedium)
                    OutlinedTextField(
                        value = drawdown,
                        onValueChange = { drawdown = it; drawdownError = false },
                        label = { Text("Nuevo drawdown máximo ($)") },
                        isError = drawdownError,
                        supportingText = if (drawdownError) ({ Text("Introduce un número válido") }) else null,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        modifier = Modifier.fillMaxWidth()
                    )
                    // "250" saves 250.0; "" or "abc" sets the error and saves nothing, and the
                    // typed text stays in place.
                    Button(onClick = {
                        val limit = drawdown.toDoubleOrNull()
                        drawdownError = limit == null
                        if (limit != null) viewModel.updateMaxDrawdown(limit)
                    }) { Text("Guardar límite") }
                }
            }

            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Servidor de visión (PC)", style = MaterialTheme.typography.titleMedium)
                    OutlinedTextField(ip, { ip = it }, label = { Text("IP del servidor") }, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(
                        value = port,
                        onValueChange = { port = it; portError = false },
                        label = { Text("Puerto") },
                        isError = portError,
                        supportingText = if (portError) ({ Text("El puerto debe ser un número") }) else null,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        modifier = Modifier.fillMaxWidth()
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Both fields are trimmed first, so " 5000 " saves port 5000. A port that
                        // is not an integer only raises the error and nothing is saved. The IP is
                        // passed on as typed, apart from trimming.
                        Button(onClick = {
                            val portNumber = port.trim().toIntOrNull()
                            portError = portNumber == null
                            if (portNumber != null) viewModel.updateServerConfig(ip.trim(), portNumber)
                        }) { Text("Guardar") }
                        // The result is not returned here; it arrives through
                        // visionConnectionState and is shown by the text below.
                        OutlinedButton(onClick = viewModel::testVisionConnection) { Text("Probar conexión") }
                    }
                    Text(
                        when (val state = connection) {
                            VisionConnectionState.Disconnected -> "Sin conectar"
                            VisionConnectionState.Connecting -> "Conectando…"
                            VisionConnectionState.Connected -> "✅ Conectado"
                            is VisionConnectionState.Error -> "❌ ${state.message}"
                        }
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Usar visión del PC", modifier = Modifier.weight(1f))
                        // The switch reads ServiceState.useExternalVision directly, while changes
                        // go through the view model's toggle.
                        Switch(checked = ServiceState.useExternalVision, onCheckedChange = viewModel::toggleExternalVision)
                    }
                }
            }

            // Each label is paired with its navigation callback; with the default callbacks every
            // button does nothing.
            LinkButtons(
                "Billetera" to onNavigateToWallet,
                "Ahorros" to onNavigateToSavings,
                "Estrategias" to onNavigateToStrategies,
                "Riesgo" to onNavigateToRisk,
                "Ágora social" to onNavigateToSocial,
                "Challenges" to onNavigateToChallenges,
                "Fondo" to onNavigateToFunding,
                "Ranking" to onNavigateToLeaderboard,
                "Podcast" to onNavigateToPodcast,
                "Registros" to onNavigateToLogs,
                "Recursos" to onNavigateToResources
            )
        }
    }
}
