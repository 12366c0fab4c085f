/*
 * Chooses how TrailingStopManager moves the stop on each new price extreme; each constant also
 * carries display text.
 */
package com.rallarex.trader.data.risk

enum class TrailingType(
    val displayName: String,
    val description: String
) {
    NONE(
        displayName = "Sin Trailing",
        description = "El stop loss permanece fijo en su posición inicial."
    ),
    FIXED(
        displayName = "Trailing Fijo",
        description = "El stop se mueve una cantidad fija cuando el precio avanza a tu favor."
    ),
    /**
     * The manager trails the stop by twice the ATR, or by the percent distance when ATR isn't
     * positive.
     */
    DYNAMIC(
        displayName = "Trailing Dinámico (ATR)",
        description = "El stop se ajusta automáticamente según la volatilidad del mercado usando ATR."
    )
}
