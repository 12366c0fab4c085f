/*
 * Keeps four onboarding flags in a private SharedPreferences file and mirrors them in a StateFlow
 * of OnboardingState. Each mark method writes one flag with apply, then updateState rereads every
 * flag and publishes the result. Reset wipes both the file and the flow.
 */
package com.rallarex.trader.data.onboarding

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manages onboarding flow state and tracking.
 */
@Singleton
class OnboardingManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val prefs: SharedPreferences = context.getSharedPreferences("kairos_onboarding", Context.MODE_PRIVATE)
    
    /**
     * Declared after prefs because loadState reads it during construction; swapping the two fields
     * would call loadState before prefs is assigned.
     */
    private val _state = MutableStateFlow(loadState())
    val state: StateFlow<OnboardingState> = _state.asStateFlow()
    
    companion object {
        private const val KEY_MAPPING = "has_completed_mapping"
        private const val KEY_RISK = "has_configured_risk"
        private const val KEY_STRATEGY = "has_selected_strategy"
        private const val KEY_COMPLETED = "has_completed_onboarding"
    }
    
    private fun loadState(): OnboardingState {
        return OnboardingState(
            hasCompletedMapping = prefs.getBoolean(KEY_MAPPING, false),
            hasConfiguredRisk = prefs.getBoolean(KEY_RISK, false),
            hasSelectedStrategy = prefs.getBoolean(KEY_STRATEGY, false),
            hasCompletedOnboarding = prefs.getBoolean(KEY_COMPLETED, false)
        )
    }
    
    fun markMappingComplete() {
        prefs.edit().putBoolean(KEY_MAPPING, true).apply()
        updateState()
    }
    
    fun markRiskConfigured() {
        prefs.edit().putBoolean(KEY_RISK, true).apply()
        updateState()
    }
    
    fun markStrategySelected() {
        prefs.edit().putBoolean(KEY_STRATEGY, true).apply()
        updateState()
    }
    
    fun markOnboardingComplete() {
        prefs.edit().putBoolean(KEY_COMPLETED, true).apply()
        updateState()
    }
    
    private fun updateState() {
        // The state is reread from prefs rather than copied and edited, which works because apply
        // updates the in-memory values immediately.
        val newState = loadState()
        _state.value = newState
        
        // Auto-complete if all steps done
        if (newState.allStepsComplete && !newState.hasCompletedOnboarding) {
            // Example: with mapping and risk already set, markStrategySelected arrives here with
            // all three steps true and the completion flag false. This call writes KEY_COMPLETED
            // and re-enters updateState, which now sees the flag and stops, so collectors get two
            // emissions.
            markOnboardingComplete()
        }
    }
    
    fun resetOnboarding() {
        prefs.edit().clear().apply()
        // Assigned directly because the default all-false state equals what loadState would read
        // from the emptied file.
        _state.value = OnboardingState()
    }
}
