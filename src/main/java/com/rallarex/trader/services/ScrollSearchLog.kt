package com.rallarex.trader.services

import kotlinx.coroutines.CoroutineScope

/**
 * Registra que se está buscando un elemento fuera de pantalla.
 */
internal suspend fun CoroutineScope.logScrollSearch(service: KairosAccessibilityService) {
    // Written under the "SCROLL" tag through the service's log repository.
    service.logRepository.logEvent("SCROLL", "🔍 Buscando elemento fuera de pantalla...")
}
