/*
 * Shows a ranking list and tournament cards, both read as StateFlows from SocialViewModel. Ranking
 * rows show the position, the name with a verification mark, the score and the rank movement.
 * Tournament cards map the status through a local label function and format the start and end
 * timestamps as day/month/year in the device locale.
 */
package com.rallarex.trader.ui.leaderboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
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
import com.rallarex.trader.data.social.TournamentStatus
import com.rallarex.trader.ui.BackButton
import com.rallarex.trader.ui.social.SocialViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Maps each tournament status to its Spanish label; the when is exhaustive, so a new status value
 * fails to compile until it is given a label.
 */
private fun TournamentStatus.label() = when (this) {
    TournamentStatus.UPCOMING -> "Próximamente"
    TournamentStatus.ACTIVE -> "En curso"
    TournamentStatus.ENDED -> "Finalizado"
    TournamentStatus.CANCELLED -> "Cancelado"
}

/**
 * Ranking de traders y torneos.
 */
@Composable
fun LeaderboardScreen(
    onNavigateBack: () -> Unit,
    viewModel: SocialViewModel = hiltViewModel()
) {
    val leaderboard by viewModel.leaderboard.collectAsStateWithLifecycle()
    val tournaments by viewModel.tournaments.collectAsStateWithLifecycle()
    // The formatter is built anew on each recomposition and uses the default locale and the
    // device's time zone.
    val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    Scaffold(topBar = { TopAppBar(title = { Text("Ranking y torneos") }, navigationIcon = { BackButton(onNavigateBack) }) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The period name comes from the first entry only, so an empty ranking leaves the
            // heading as "Ranking · ".
            Text("Ranking · ${leaderboard.firstOrNull()?.period?.displayName.orEmpty()}", style = MaterialTheme.typography.titleMedium)
            leaderboard.forEach { entry ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("#${entry.rank}", modifier = Modifier.padding(end = 12.dp), style = MaterialTheme.typography.titleMedium)
                    Text(entry.trader.displayName + if (entry.trader.isVerified) " ✔" else "", modifier = Modifier.weight(1f))
                    Text("$${entry.score}", modifier = Modifier.padding(end = 12.dp))
                    Text(
                        when {
                            // change is shown as movement: 3 gives "▲3", -2 gives "▼2" with the
                            // sign dropped, and 0 gives "=".
                            entry.change > 0 -> "▲${entry.change}"
                            entry.change < 0 -> "▼${-entry.change}"
                            else -> "="
                        }
                    )
                }
            }
            Text("Torneos", style = MaterialTheme.typography.titleMedium)
            tournaments.forEach { tournament ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Text("${tournament.name} · ${tournament.status.label()}", style = MaterialTheme.typography.titleSmall)
                        Text(tournament.description, style = MaterialTheme.typography.bodySmall)
                        // A fee of 0 or less reads "gratis"; a fee of 25 reads "$25".
                        Text("Premio: $${tournament.prizePool} · Inscripción: ${if (tournament.entryFee > 0) "$${tournament.entryFee}" else "gratis"}")
                        Text("Participantes: ${tournament.currentParticipants}/${tournament.maxParticipants}")
                        // startDate and endDate are treated as epoch milliseconds, which is what
                        // Date(Long) expects.
                        Text("${dateFormat.format(Date(tournament.startDate))} – ${dateFormat.format(Date(tournament.endDate))}", style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }
    }
}
