package com.rallarex.trader.services

/**
 * Estados posibles del mapeo guiado.
 * Cada estado indica qué elemento espera el usuario que seleccione.
 */
enum class MappingState(val friendlyName: String) {
    /**
     * friendlyName is the label shown to the user; IDLE means no element is awaited.
     */
    IDLE("Inactivo"),
    AWAITING_PRICE_NODE("Precio del Activo"),
    AWAITING_EQUITY_NODE("Equidad de la Cuenta"),
    AWAITING_BUY_BUTTON_NODE("Botón de Compra"),
    AWAITING_SELL_BUTTON_NODE("Botón de Venta")
}
