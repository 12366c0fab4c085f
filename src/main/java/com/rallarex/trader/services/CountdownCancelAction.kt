package com.rallarex.trader.services

import android.util.Log
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

/**
 * Cancela el countdown en curso, sale del modo de mapeo y oculta la máscara.
 */
internal class CountdownCancelAction(
    private val countdownJob: Ref.ObjectRef<Job>,
    private val service: KairosAccessibilityService
) : () -> Unit {
    override fun invoke() {
        // The reference may still hold no job if cancel comes first; the safe call then skips it.
        countdownJob.element?.cancel()
        // Leaves mapping mode before hiding the mask.
        ServiceState.exitMappingMode()
        service.hideMappingMask()
        Log.i("KairosService", "Mapeo cancelado por usuario desde countdown")
    }
}
