/*
 * Backs the dashboard screen by exposing trading config, points, onboarding and vision-server
 * state as StateFlows taken from the injected managers and repository. The config flow only
 * changes when repository.getConfig emits; the save methods write a copy with one field changed
 * and never set the flow themselves. The init block also turns each change of the shared mapping
 * state into a spoken prompt. The vision server address is read once at construction and then kept
 * in step with storage by updateServerConfig.
 */
package com.rallarex.trader.ui.dashboard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rallarex.trader.data.local.TradingConfig
import com.rallarex.trader.data.onboarding.OnboardingManager
import com.rallarex.trader.data.onboarding.OnboardingState
import com.rallarex.trader.data.points.KaiPointsManager
import com.rallarex.trader.data.remote.VisionConnectionState
import com.rallarex.trader.data.remote.VisionPriceResponse
import com.rallarex.trader.data.remote.VisionRepository
import com.rallarex.trader.data.repository.TradingRepository
import com.rallarex.trader.di.VisionServerConfig
import com.rallarex.trader.services.MappingState
import com.rallarex.trader.services.ServiceState
import com.rallarex.trader.services.voice.TextToSpeechManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DashboardViewModel @Inject constructor(
    private val repository: TradingRepository,
    private val pointsManager: KaiPointsManager,
    private val ttsManager: TextToSpeechManager,
    private val onboardingManager: OnboardingManager,
    private val visionRepository: VisionRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Null until repository.getConfig first emits, and updateMaxDrawdown does nothing while it is
     * null.
     */
    private val _config = MutableStateFlow<TradingConfig?>(null)
    val config: StateFlow<TradingConfig?> = _config.asStateFlow()

    val kaiPoints: StateFlow<Int> = pointsManager.points
    val onboardingState: StateFlow<OnboardingState> = onboardingManager.state

    init {
        viewModelScope.launch {
            repository.getConfig().collect { cfg -> _config.value = cfg }
        }

        // Feedback de voz en cada cambio del estado de mapeo
        viewModelScope.launch {
            // Starting at IDLE means an initial IDLE emission says nothing, so the saved-element
            // message is spoken only when mapping returns to IDLE from another state.
            var lastState = MappingState.IDLE
            ServiceState.mappingStateFlow.collect { currentState ->
                if (currentState != lastState) {
                    when (currentState) {
                        MappingState.AWAITING_PRICE_NODE -> ttsManager.speak("Abre tu app de trading y toca el precio.")
                        MappingState.AWAITING_EQUITY_NODE -> ttsManager.speak("Abre tu app de trading y toca tu balance o equidad.")
                        MappingState.AWAITING_BUY_BUTTON_NODE -> ttsManager.speak("Abre tu app de trading y toca el botón de compra.")
                        MappingState.AWAITING_SELL_BUTTON_NODE -> ttsManager.speak("Abre tu app de trading y toca el botón de venta.")
                        MappingState.IDLE -> if (lastState != MappingState.IDLE) ttsManager.speak("Elemento guardado correctamente.")
                        else -> {}
                    }
                    // Updated only on a real change, so repeated emissions of the same state speak
                    // once.
                    lastState = currentState
                }
            }
        }
    }

    // Vision
    val visionConnectionState: StateFlow<VisionConnectionState> = visionRepository.connectionState
    val lastVisionData: StateFlow<VisionPriceResponse?> = visionRepository.lastPriceData
    
    /**
     * Read from storage once when the view model is built; later changes arrive only through
     * updateServerConfig.
     */
    private val _serverConfig = MutableStateFlow(VisionServerConfig.getServerConfig(context))
    val serverConfig: StateFlow<Pair<String, Int>> = _serverConfig.asStateFlow()

    fun updateServerConfig(ip: String, port: Int) {
        // Saves first and then updates the flow, so observers see the same pair that was stored.
        VisionServerConfig.saveServerConfig(context, ip, port)
        _serverConfig.value = Pair(ip, port)
    }
    
    fun toggleExternalVision(enabled: Boolean) {
        // Sets a field on the shared ServiceState object directly; nothing here persists it or
        // exposes it as a flow.
        ServiceState.useExternalVision = enabled
    }
    
    fun testVisionConnection() {
        viewModelScope.launch {
            visionRepository.testConnection()
        }
    }

    fun speakWelcome() {
        ttsManager.speak("Bienvenido a Kairós Trading. El sistema está listo.")
    }

    fun updateMaxDrawdown(limit: Double) {
        // Ignored until a config has loaded, unlike setBotActive, which falls back to a default
        // TradingConfig.
        val current = _config.value ?: return
        viewModelScope.launch {
            repository.saveConfig(current.copy(maxDrawdown = limit))
        }
    }

    fun setBotActive(active: Boolean) {
        // With nothing saved yet, the defaults are the base, as in updateMapping.
        val current = _config.value ?: TradingConfig()
        viewModelScope.launch {
            repository.saveConfig(current.copy(isActive = active))
        }
    }

    fun awardPointsForAction() {
        // Each call adds a fixed 10 points under the same reason label.
        pointsManager.awardPoints(10, "Acción Manual")
    }
}
