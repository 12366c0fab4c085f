/*
 * Shows the Kai points balance from DashboardViewModel, an identity-verification card and a block
 * of links to the other screens. The card's look depends only on two composition-held flags, which
 * KycUploadAction receives with a coroutine scope and flips as the upload goes on. The card moves
 * from the upload button, to an uploading message, to a verified message.
 */
package com.rallarex.trader.ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.rallarex.trader.ui.LinkButtons
import com.rallarex.trader.ui.BackButton
import com.rallarex.trader.ui.auth.KycUploadAction
import com.rallarex.trader.ui.dashboard.DashboardViewModel

/**
 * Billetera: saldo de puntos Kai, verificación KYC y accesos a las demás pantallas.
 */
@Composable
fun WalletScreen(
    onNavigateBack: () -> Unit,
    onNavigateToDashboard: () -> Unit,
    onNavigateToSavings: () -> Unit,
    onNavigateToStrategies: () -> Unit,
    onNavigateToFunding: () -> Unit,
    onNavigateToRisk: () -> Unit,
    onNavigateToSocial: () -> Unit,
    onNavigateToChallenges: () -> Unit,
    onNavigateToPodcast: () -> Unit,
    onNavigateToLeaderboard: () -> Unit,
    viewModel: DashboardViewModel = hiltViewModel()
) {
    // Collected with the lifecycle, so the balance stops updating while the screen is below the
    // started state.
    val points by viewModel.kaiPoints.collectAsStateWithLifecycle()
    // This scope is cancelled when the screen leaves composition, and it is handed to
    // KycUploadAction together with the two flags.
    val scope = rememberCoroutineScope()
    // Plain remember, so an upload in progress is forgotten if the screen leaves composition.
    val isUploading = remember { mutableStateOf(false) }
    // rememberSaveable keeps the verified state across configuration changes and while a linked
    // screen sits on top of this one. AppShellTest's wallet test checks this by opening Savings
    // and pressing Back.
    val isVerified = rememberSaveable { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Billetera") },
                navigationIcon = { BackButton(onNavigateBack) }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text("Saldo", style = MaterialTheme.typography.labelLarge)
                    Text("⭐ $points Kai", style = MaterialTheme.typography.headlineMedium)
                }
            }
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Verificación de identidad (KYC)", style = MaterialTheme.typography.titleMedium)
                    // Verified is checked first, so a finished upload always shows the verified
                    // text whatever isUploading holds. The button appears only when neither flag
                    // is set.
                    when {
                        isVerified.value -> Text("✅ Identidad verificada")
                        isUploading.value -> Text("Subiendo documento…")
                        else -> Button(onClick = KycUploadAction(scope, isUploading, isVerified)) { Text("Subir documento de identidad") }
                    }
                }
            }
            // Each pair is a button label and the navigation callback that the button triggers.
            LinkButtons(
                "Panel" to onNavigateToDashboard,
                "Ahorros" to onNavigateToSavings,
                "Estrategias" to onNavigateToStrategies,
                "Fondo" to onNavigateToFunding,
                "Riesgo" to onNavigateToRisk,
                "Ágora social" to onNavigateToSocial,
                "Challenges" to onNavigateToChallenges,
                "Podcast" to onNavigateToPodcast,
                "Ranking" to onNavigateToLeaderboard
            )
        }
    }
}
