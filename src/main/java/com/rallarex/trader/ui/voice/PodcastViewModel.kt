/*
 * Presents the learning topics as podcast episodes and reads one aloud through
 * TextToSpeechManager. The playing StateFlow names the episode being read; play sets it and only
 * stop clears it.
 */
package com.rallarex.trader.ui.voice

import androidx.lifecycle.ViewModel
import com.rallarex.trader.services.voice.TextToSpeechManager
import com.rallarex.trader.ui.resources.ResourceTopic
import com.rallarex.trader.ui.resources.getFoundationTopics
import com.rallarex.trader.ui.resources.getProposalTopics
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Episodios del podcast: los temas de aprendizaje, leídos en voz alta.
 */
class PodcastViewModel @Inject constructor(
    private val ttsManager: TextToSpeechManager
) : ViewModel() {

    /**
     * Proposal topics come first, then foundation topics. The list is built once, when the
     * ViewModel is constructed.
     */
    val episodes: List<ResourceTopic> = getProposalTopics() + getFoundationTopics()

    private val _playing = MutableStateFlow<ResourceTopic?>(null)
    val playing: StateFlow<ResourceTopic?> = _playing.asStateFlow()

    fun play(episode: ResourceTopic) {
        // Title and content are spoken as a single utterance, joined by ". ".
        ttsManager.speak("${episode.title}. ${episode.content}")
        _playing.value = episode
    }

    fun stop() {
        ttsManager.stop()
        _playing.value = null
    }
}
