package com.rallarex.trader.ui

/**
 * Does nothing when called; the dashboard receives it as its onModeSwitch handler.
 */
internal object DashboardNoOp5 : Function0<Unit> {

    override fun invoke() {
        // Intentionally does nothing.
    }
}
