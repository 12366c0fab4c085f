package com.rallarex.trader.strategy.impl

import com.rallarex.trader.strategy.StrategyAction
import com.rallarex.trader.strategy.StrategyConfig
import com.rallarex.trader.strategy.StrategyType
import com.rallarex.trader.strategy.TradingStrategy

/**
 * Breakout Strategy - Opera cuando el precio rompe niveles clave
 *
 * Casos de uso:
 * - Operar rupturas de resistencia (precio > resistencia = Compra)
 * - Operar rupturas de soporte (precio < soporte = Venta)
 * - Capturar movimientos fuertes del mercado
 */
class BreakoutStrategy : TradingStrategy {

    override val name = "Breakout Trading"
    override val description = "Opera cuando el precio rompe niveles clave"
    override val type = StrategyType.BREAKOUT

    // Valores por defecto; se sobrescriben desde config en initialize()
    private var resistance = 45000.0
    private var support = 42000.0
    private var confirmationSeconds = 60
    private var orderAmount = 200.0

    // Estado: cuándo el precio llevó cierto tiempo por encima/por debajo del nivel
    private var aboveResistanceSince: Long? = null
    private var belowSupportSince: Long? = null
    private var lastOrderTime = 0L
    private val minIntervalMs = 5 * 60 * 1000L

    override fun initialize(config: StrategyConfig) {
        // as? Double yields null for an Int value such as 45000, so such a value falls back to the
        // default.
        resistance = (config.parameters["resistance"] as? Double) ?: 45000.0
        support = (config.parameters["support"] as? Double) ?: 42000.0
        confirmationSeconds = (config.parameters["confirmationSeconds"] as? Int) ?: 60
        orderAmount = (config.parameters["orderAmount"] as? Double) ?: 200.0
        reset()
    }

    override fun reset() {
        aboveResistanceSince = null
        belowSupportSince = null
        lastOrderTime = 0L
    }

    override suspend fun evaluate(currentPrice: Double, equity: Double, indicators: Map<String, Double>, ask: Double, bid: Double, timer: String?): StrategyAction? {
        val now = System.currentTimeMillis()
        // The 5-minute cooldown runs before level tracking, so timers neither start nor reset
        // during it. lastOrderTime 0 lets the first call through.
        if (now - lastOrderTime < minIntervalMs) return null

        // --- Breakout ALCISTA: precio sube sobre resistencia y se mantiene ---
        if (currentPrice > resistance) {
            // The first tick above resistance only starts the timer. Any tick at or below
            // resistance clears it.
            if (aboveResistanceSince == null) {
                aboveResistanceSince = now
            } else {
                // Integer division truncates, so 59.9 s counts as 59.
                val timeAbove = (now - aboveResistanceSince!!) / 1000
                if (timeAbove >= confirmationSeconds) {
                    // The timer is cleared so a further buy needs a fresh confirmation after the
                    // cooldown.
                    aboveResistanceSince = null
                    lastOrderTime = now
                    return StrategyAction.Buy(orderAmount)
                }
            }
        } else {
            aboveResistanceSince = null
        }

        // --- Breakout BAJISTA: precio cae bajo soporte y se mantiene ---
        if (currentPrice < support) {
            if (belowSupportSince == null) {
                belowSupportSince = now
            } else {
                val timeBelow = (now - belowSupportSince!!) / 1000
                if (timeBelow >= confirmationSeconds) {
                    belowSupportSince = null
                    lastOrderTime = now
                    return StrategyAction.Sell(orderAmount)
                }
            }
        } else {
            belowSupportSince = null
        }

        return null // En rango: sin acción
    }
}
