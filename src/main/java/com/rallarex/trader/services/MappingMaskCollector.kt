package com.rallarex.trader.services

import kotlinx.coroutines.flow.FlowCollector

/**
 * Observa el mappingState y actualiza la máscara visual.
 */
internal class MappingMaskCollector(
    private val service: KairosAccessibilityService
) : FlowCollector<MappingState> {
    override suspend fun emit(value: MappingState) {
        // Every state other than IDLE shows the mask for that state; only IDLE hides it.
        if (value != MappingState.IDLE) service.showMappingMask(value)
        else service.hideMappingMask()
    }
}
