/*
 * Edits the risk settings held in the uiState of RiskViewModel: preset profile cards, optional
 * custom sliders with a trailing stop choice, simulation mode, challenge cost, maximum drawdown
 * and hedging. Every control reports changes straight to the view model as they happen, and the
 * save button calls saveSettings before navigating back. The two numeric fields keep their own
 * text and show the stored value only as a placeholder, so their text starts empty each time the
 * screen opens.
 */
package com.rallarex.trader.ui.risk

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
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
import com.rallarex.trader.data.risk.RiskProfile
import com.rallarex.trader.data.risk.TrailingType
import com.rallarex.trader.ui.BackButton
import java.util.Locale

/**
 * Perfil de riesgo, valores personalizados, trailing stop, modo simulación y cobertura.
 */
@Composable
fun RiskConfigScreen(
    onNavigateBack: () -> Unit,
    viewModel: RiskViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // cost and drawdown hold only the typed text; the stored values appear as placeholders while
    // these are empty.
    var cost by remember { mutableStateOf("") }
    var drawdown by remember { mutableStateOf("") }
    var drawdownError by remember { mutableStateOf(false) }

    Scaffold(topBar = { TopAppBar(title = { Text("Gestión de riesgo") }, navigationIcon = { BackButton(onNavigateBack) }) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Perfil de riesgo", style = MaterialTheme.typography.titleMedium)
            RiskProfile.entries.forEach { profile ->
                val selected = !state.isCustomConfig && state.selectedProfile == profile
                Card(
                    onClick = { viewModel.selectProfile(profile) },
                    modifier = Modifier.fillMaxWidth(),
                    border = if (selected) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Text("${profile.emoji} ${profile.displayName}", style = MaterialTheme.typography.titleMedium)
                        Text(profile.description, style = MaterialTheme.typography.bodySmall)
                        Text(
                            "Riesgo ${profile.riskPercentage}% · SL ${profile.stopLossPercent}% · TP ${profile.takeProfitPercent}% · Ratio ${profile.riskRewardRatio}",
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                }
            }

            // The sliders and trailing stop options below are shown only while custom
            // configuration is on.
            SwitchRow("Configuración personalizada", state.isCustomConfig, viewModel::toggleCustomConfig)
            if (state.isCustomConfig) {
                // The ranges are 0.5–10% for risk and stop loss and 0.5–20% for take profit; the
                // slider keeps its values within its range.
                PercentSlider("Riesgo por operación", state.customRiskPercent, 0.5f..10f, viewModel::updateRiskPercent)
                PercentSlider("Stop loss", state.customStopLossPercent, 0.5f..10f, viewModel::updateStopLoss)
                PercentSlider("Take profit", state.customTakeProfitPercent, 0.5f..20f, viewModel::updateTakeProfit)

                Text("Trailing stop", style = MaterialTheme.typography.titleMedium)
                TrailingType.entries.forEach { type ->
                    val selected = state.trailingType == type
                    Row(
                        modifier = Modifier.fillMaxWidth().selectable(selected) { viewModel.updateTrailingType(type) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = selected, onClick = null)
                        Column(Modifier.padding(start = 8.dp)) {
                            Text(type.displayName)
                            Text(type.description, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }

            SwitchRow("Modo simulación (órdenes no ejecutadas)", state.isSimulationMode, viewModel::toggleSimulationMode)

            Text("Cobertura de la challenge", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                value = cost,
                onValueChange = { cost = it; it.toDoubleOrNull()?.let(viewModel::updateChallengeCost) },
                label = { Text("Coste de la challenge ($)") },
                placeholder = { Text(state.challengeCost.toString()) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = drawdown,
                onValueChange = {
                    drawdown = it
                    val value = it.toDoubleOrNull()
                    drawdownError = value == null || value <= 0
                    if (value != null) viewModel.updateMaxDrawdown(value)
                },
                label = { Text("Drawdown máximo ($)") },
                placeholder = { Text(state.maxDrawdown.toString()) },
                isError = drawdownError,
                supportingText = if (drawdownError) ({ Text("Debe ser un número mayor que 0") }) else null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth()
            )
            SwitchRow("Activar hedging", state.hedgingEnabled, viewModel::toggleHedging)
            // The ratio line appears only when the view model reports a valid hedging setup.
            if (state.isHedgingConfigValid) {
                // Locale.ROOT fixes the decimal point whatever the device language is; 0.5 shows
                // as "0.50".
                Text("Ratio de cobertura: ${String.format(Locale.ROOT, "%.2f", state.hedgingRatio)}")
            }

            // saveSettings is called before onNavigateBack, so the save is requested before the
            // navigation callback runs.
            Button(onClick = { viewModel.saveSettings(); onNavigateBack() }, modifier = Modifier.fillMaxWidth()) {
                Text("Guardar configuración")
            }
        }
    }
}

/**
 * The label sits on the left and fills the free width, with the switch on the right; the switch is
 * controlled, so it moves only when checked changes.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/**
 * Emits a label line and a slider as siblings in the caller's column. The label shows one decimal
 * with a dot, so 2.0 reads "Riesgo por operación: 2.0%". The slider is controlled: it moves only
 * when the caller passes back a new value after onChange.
 */
@Composable
private fun PercentSlider(label: String, value: Float, range: ClosedFloatingPointRange<Float>, onChange: (Float) -> Unit) {
    Text("$label: ${String.format(Locale.ROOT, "%.1f", value)}%")
    Slider(value = value, onValueChange = onChange, valueRange = range)
}
