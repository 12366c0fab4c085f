/*
 * Singleton no-argument callback; calling it changes no state and returns Unit.
 */
package com.rallarex.trader.ui

internal object DashboardOpenSettingsNoOp : Function0<Unit> {

    override fun invoke() {
        // Intentionally does nothing.
    }
}
