/*
 * Lists learning episodes and plays one aloud on request, with a card on top for the episode now
 * playing and a button to stop it. Playback state lives in PodcastViewModel: the screen observes
 * playing and calls play and stop, while the episode list is read directly from the view model
 * without collecting it.
 */
package com.rallarex.trader.ui.voice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.rallarex.trader.ui.BackButton

/**
 * Podcast Kairós: cada tema de aprendizaje se escucha en voz alta.
 */
@Composable
fun PodcastScreen(
    onNavigateBack: () -> Unit,
    onNavigateToAgora: () -> Unit,
    viewModel: PodcastViewModel = hiltViewModel()
) {
    // Null means nothing is playing, in which case the top card is left out.
    val playing by viewModel.playing.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Podcast Kairós") },
                navigationIcon = { BackButton(onNavigateBack) },
                actions = { TextButton(onClick = onNavigateToAgora) { Text("Ágora") } }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // This card appears only while an episode is playing and disappears once playing
            // becomes null after stop.
            playing?.let { episode ->
                Card(Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("▶ ${episode.title}", modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
                        Button(onClick = viewModel::stop) { Text("Detener") }
                    }
                }
            }
            // Read as a plain property rather than collected, so changes to it trigger
            // recomposition only if the view model backs it with Compose state.
            viewModel.episodes.forEach { episode ->
                Card(Modifier.fillMaxWidth()) {
                    // Only start padding is applied, so the IconButton's own touch area sets the
                    // row height and its end spacing.
                    Row(Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(episode.title, modifier = Modifier.weight(1f))
                        IconButton(onClick = { viewModel.play(episode) }) {
                            // The title is included in the description so screen readers can tell
                            // the play buttons apart.
                            Icon(Icons.Default.PlayArrow, contentDescription = "Reproducir ${episode.title}")
                        }
                    }
                }
            }
        }
    }
}
