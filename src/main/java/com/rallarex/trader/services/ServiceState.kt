package com.rallarex.trader.services

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Estado compartido entre la UI y el servicio de accesibilidad. Los valores son estado de Compose,
 * así que las pantallas que los leen se recomponen cuando cambian.
 */
object ServiceState {
    var isSimulationMode by mutableStateOf(false)
    var simTradeCount by mutableIntStateOf(0)
    var simTotalProfit by mutableStateOf(0.0)

    // Visión externa (servidor PC)
    var useExternalVision by mutableStateOf(false)
    var currentTrend by mutableStateOf("--")
    var currentPcSignal by mutableStateOf("--")
    var currentPcReason by mutableStateOf("")
    var currentSignalStrength by mutableIntStateOf(0)

    private val _mappingState = MutableStateFlow(MappingState.IDLE)
    val mappingStateFlow: StateFlow<MappingState> = _mappingState.asStateFlow()

    fun startMapping(state: MappingState) {
        _mappingState.value = state
    }

    fun exitMappingMode() {
        _mappingState.value = MappingState.IDLE
    }
}
