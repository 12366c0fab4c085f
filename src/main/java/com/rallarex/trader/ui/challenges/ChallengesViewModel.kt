/*
 * Turns repository challenge flows into UI state and runs enrollment through the challenge
 * manager. Each enrollment outcome becomes a text message, which the UI shows and then clears with
 * clearMessage.
 */
package com.rallarex.trader.ui.challenges

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rallarex.trader.data.local.entities.Challenge
import com.rallarex.trader.data.repository.ChallengeRepository
import com.rallarex.trader.services.ChallengeManager

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

class ChallengesViewModel @Inject constructor(
    private val repository: ChallengeRepository,
    private val challengeManager: ChallengeManager
) : ViewModel() {

    /**
     * Emits an empty list until the repository emits, and keeps collecting upstream for 5 seconds
     * after the last subscriber leaves.
     */
    val challenges: StateFlow<List<Challenge>> = repository.allChallenges
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val activeChallenge: StateFlow<Challenge?> = repository.activeChallenge
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun enroll(type: String) {
        viewModelScope.launch {
            val result = challengeManager.enrollInChallenge(type)
            // On failure the exception's message is used, and it may be null, which leaves nothing
            // to display.
            result.onFailure { 
                _message.value = it.message
            }
            result.onSuccess {
                _message.value = "Inscripción exitosa"
            }
        }
    }

    /**
     * StateFlow drops equal values, so the same message sent twice would not emit again unless it
     * is reset here in between.
     */
    fun clearMessage() {
        _message.value = null
    }
}
