/*
 * Shows the app name for a fixed pause and then tells the caller whether onboarding has been
 * completed, leaving the choice of route to the navigation lambda. The flag is read once from the
 * shared DashboardViewModel's onboardingState when the pause ends.
 */
package com.rallarex.trader.ui.splash

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rallarex.trader.ui.dashboard.DashboardViewModel
import kotlinx.coroutines.delay

/**
 * Pantalla de bienvenida: tras un momento informa si el onboarding ya se completó.
 */
@Composable
fun SplashScreen(
    onNavigateToOnboarding: (Boolean) -> Unit,
    viewModel: DashboardViewModel = hiltViewModel()
) {
    // Keyed on Unit, so it runs once each time the splash enters composition and is cancelled,
    // along with the pending callback, if the splash leaves before the 1.5 s delay ends.
    LaunchedEffect(Unit) {
        delay(1_500)
        // Reads the state's current value once rather than collecting it, so a change that arrives
        // after this read is not reflected in the choice.
        onNavigateToOnboarding(viewModel.onboardingState.value.hasCompletedOnboarding)
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("📈 Kairós Trader", style = MaterialTheme.typography.headlineLarge, fontWeight = FontWeight.Bold)
        Text("Trading automático sobre tu app", style = MaterialTheme.typography.bodyMedium)
    }
}
