/*
 * Singleton no-argument callback; calling it has no effect and returns Unit.
 */
package com.rallarex.trader.ui

internal object DashboardModeSwitchNoOp : Function0<Unit> {

    override fun invoke() {
        // Intentionally does nothing.
    }
}
