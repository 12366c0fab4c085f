/*
 * Shows setup progress from the onboardingState of DashboardViewModel: a progress bar, a count of
 * completed steps and three step cards whose check mark follows the matching state flag. The
 * Continue button calls onFinished at any time, whatever the number of completed steps, so when to
 * leave onboarding is up to the caller.
 */
package com.rallarex.trader.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.rallarex.trader.ui.dashboard.DashboardViewModel

/**
 * Los tres pasos de configuración (mapeo, riesgo, estrategia) con su progreso.
 */
@Composable
fun OnboardingScreen(
    onFinished: () -> Unit,
    viewModel: DashboardViewModel = hiltViewModel()
) {
    val state by viewModel.onboardingState.collectAsStateWithLifecycle()

    Scaffold(topBar = { TopAppBar(title = { Text("Bienvenido a Kairós") }) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text("Configura tu bot en tres pasos", style = MaterialTheme.typography.titleMedium)
            LinearProgressIndicator(
                progress = { state.completedSteps / state.totalSteps.toFloat() },
                modifier = Modifier.fillMaxWidth()
            )
            // The text uses the same two numbers as the bar, so both always agree, for example "2
            // de 3 pasos completados".
            Text("${state.completedSteps} de ${state.totalSteps} pasos completados")
            OnboardingStep(
                "1. Mapear elementos",
                "Desde el panel, toca el precio, la equidad y los botones de compra y venta de tu app de trading.",
                state.hasCompletedMapping
            )
            OnboardingStep("2. Configurar el riesgo", "Elige un perfil de riesgo o define tus propios valores.", state.hasConfiguredRisk)
            OnboardingStep("3. Elegir una estrategia", "Activa la estrategia que operará por ti.", state.hasSelectedStrategy)
            Button(onClick = onFinished, modifier = Modifier.fillMaxWidth()) { Text("Continuar") }
        }
    }
}

/**
 * Draws one step as a card with a check mark or an empty box, followed by its bold title and its
 * description; done only switches the mark.
 */
@Composable
private fun OnboardingStep(title: String, description: String, done: Boolean) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(if (done) "✅" else "⬜", style = MaterialTheme.typography.titleLarge)
            Column(modifier = Modifier.padding(start = 12.dp)) {
                Text(title, fontWeight = FontWeight.Bold)
                Text(description, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
