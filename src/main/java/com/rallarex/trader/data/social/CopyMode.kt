/*
 * Enumerates three copy modes, each carrying a Spanish label for display.
 */
package com.rallarex.trader.data.social

enum class CopyMode(val displayName: String) {
    PROPORTIONAL("Proporcional al capital"),
    FIXED_AMOUNT("Monto fijo por operación"),
    MIRROR("Espejo exacto (mismo monto)")
}
