package com.rallarex.trader.ui

/**
 * Does nothing when called; the dashboard receives it as its onToggle handler.
 */
internal object DashboardToggleNoOp : Function0<Unit> {

    override fun invoke() {
        // Intentionally does nothing.
    }
}
