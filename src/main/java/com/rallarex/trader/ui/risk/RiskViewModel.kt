/*
 * Holds the risk settings screen state as a flow and keeps it in line with the stored trading
 * config. At creation the view model starts collecting the config flow and copies each non-null
 * config into that state. The setter methods then change only the in-memory state. Nothing reaches
 * storage until saveSettings merges the state into the stored config, saves it and marks the risk
 * step of onboarding as done. The global simulation flag in ServiceState is written on load, on
 * toggle and on save.
 */
package com.rallarex.trader.ui.risk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rallarex.trader.data.local.TradingConfig
import com.rallarex.trader.data.onboarding.OnboardingManager
import com.rallarex.trader.data.repository.TradingRepository
import com.rallarex.trader.data.risk.RiskProfile
import com.rallarex.trader.data.risk.TrailingType
import com.rallarex.trader.services.ServiceState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RiskViewModel @Inject constructor(
    private val repository: TradingRepository,
    private val onboardingManager: OnboardingManager
) : ViewModel() {

    /**
     * This is the single source for the screen, and every change goes through update, so each edit
     * produces a full copy of the state.
     */
    private val _uiState = MutableStateFlow(RiskUiState())
    val uiState: StateFlow<RiskUiState> = _uiState.asStateFlow()

    init {
        loadSettings()
    }

    private fun loadSettings() {
        viewModelScope.launch {
            // Each non-null emission replaces every edited field, so any unsaved edits are
            // overwritten whenever the stored config emits again. Stored names that match no enum
            // entry fall back to MODERATE or DYNAMIC.
            repository.getConfig().collect { config ->
                if (config != null) {
                    _uiState.update { 
                        it.copy(
                            selectedProfile = RiskProfile.entries.find { p -> p.name == config.selectedRiskProfile }
                                ?: RiskProfile.MODERATE,
                            isCustomConfig = config.isCustomRiskConfig,
                            customRiskPercent = config.customRiskPercent,
                            customStopLossPercent = config.customStopLossPercent,
                            customTakeProfitPercent = config.customTakeProfitPercent,
                            trailingType = TrailingType.entries.find { t -> t.name == config.trailingType }
                                ?: TrailingType.DYNAMIC,
                            isSimulationMode = config.isSimulationMode,
                            challengeCost = config.challengeCost,
                            maxDrawdown = config.hedgingMaxDrawdown,
                            hedgingEnabled = config.hedgingEnabled
                        )
                    }
                    // Keeps the global flag equal to the value just loaded from storage.
                    ServiceState.isSimulationMode = config.isSimulationMode
                }
            }
        }
    }

    fun selectProfile(profile: RiskProfile) {
        _uiState.update { it.copy(selectedProfile = profile) }
    }

    fun toggleCustomConfig(enabled: Boolean) {
        _uiState.update { it.copy(isCustomConfig = enabled) }
    }

    fun updateRiskPercent(percent: Float) {
        _uiState.update { it.copy(customRiskPercent = percent) }
    }

    fun updateStopLoss(percent: Float) {
        _uiState.update { it.copy(customStopLossPercent = percent) }
    }

    fun updateTakeProfit(percent: Float) {
        _uiState.update { it.copy(customTakeProfitPercent = percent) }
    }

    fun updateTrailingType(type: TrailingType) {
        _uiState.update { it.copy(trailingType = type) }
    }

    fun toggleSimulationMode(enabled: Boolean) {
        _uiState.update { it.copy(isSimulationMode = enabled) }
        // The global flag changes at once, before any save, while the stored value changes only in
        // saveSettings.
        ServiceState.isSimulationMode = enabled
    }

    fun saveSettings() {
        viewModelScope.launch {
            // Snapshot the state once so the saved config and the service flag agree
            val state = _uiState.value
            // Starting from the stored config keeps the fields this screen does not edit. When no
            // config is stored, a default TradingConfig is used instead.
            val currentConfig = repository.getConfigSync() ?: TradingConfig()
            val updatedConfig = currentConfig.copy(
                selectedRiskProfile = state.selectedProfile.name,
                isCustomRiskConfig = state.isCustomConfig,
                customRiskPercent = state.customRiskPercent,
                customStopLossPercent = state.customStopLossPercent,
                customTakeProfitPercent = state.customTakeProfitPercent,
                trailingType = state.trailingType.name,
                isSimulationMode = state.isSimulationMode,
                challengeCost = state.challengeCost,
                hedgingMaxDrawdown = state.maxDrawdown,
                hedgingEnabled = state.hedgingEnabled
            )
            repository.saveConfig(updatedConfig)
            // These two steps run only after saveConfig returns, so if it throws, onboarding is
            // not marked and the flag is not set.
            onboardingManager.markRiskConfigured()
            ServiceState.isSimulationMode = state.isSimulationMode
        }
    }

    fun updateChallengeCost(cost: Double) {
        _uiState.update { it.copy(challengeCost = cost) }
    }

    fun updateMaxDrawdown(drawdown: Double) {
        // Zero or negative values are dropped without notice; for example, 0.0 leaves the previous
        // drawdown in place.
        if (drawdown > 0) {
            _uiState.update { it.copy(maxDrawdown = drawdown) }
        }
    }

    fun toggleHedging(enabled: Boolean) {
        _uiState.update { it.copy(hedgingEnabled = enabled) }
    }
}
