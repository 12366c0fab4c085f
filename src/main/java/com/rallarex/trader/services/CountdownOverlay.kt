package com.rallarex.trader.services

import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Muestra un countdown en el overlay para que el usuario tenga tiempo
 * de irse a otra app antes de que la máscara de mapeo tape la pantalla.
 */
internal suspend fun CoroutineScope.runCountdownOverlay(
    service: KairosAccessibilityService,
    countdownDuration: Int,
    state: MappingState
) {
    // Duration 5 shows 4, 3, 2, 1 a second apart, then 1 s and 500 ms more: 5.5 s in total. A
    // duration of 1 or less skips the loop.
    var remaining = countdownDuration - 1
    while (remaining > 0) {
        delay(1000)
        // With no overlay, or a first child that is not a TextView, the text is not updated but
        // the countdown still runs.
        service.overlayView?.let { ov ->
            val tv = ov.getChildAt(0) as? TextView
            tv?.text = buildString {
                append("📱 Ve a tu app de trading\n\n")
                append("⬇️ Usa los botones de abajo ⬇️\n\n")
                append("Mapeo en ${remaining}s...")
            }
        }
        remaining--
    }
    // Último segundo
    delay(1000)
    service.overlayView?.let { ov ->
        val tv = ov.getChildAt(0) as? TextView
        tv?.text = "🎯 Preparando mapeo..."
    }
    delay(500)
    
    service.showActualMappingMask(state)
}
