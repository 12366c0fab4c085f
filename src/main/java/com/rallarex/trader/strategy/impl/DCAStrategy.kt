/*
 * Returns a fixed-size buy at most once per configured interval, using only the current price and
 * clock, not indicators, equity, ask, bid or timer. initialize reads parameters with defaults and
 * then calls reset, which zeroes the last-buy time so the first in-range evaluate buys at once. A
 * price outside the optional bounds returns null without touching the timer, so the next in-range
 * call can buy.
 */
package com.rallarex.trader.strategy.impl

import com.rallarex.trader.strategy.StrategyAction
import com.rallarex.trader.strategy.StrategyConfig
import com.rallarex.trader.strategy.StrategyType
import com.rallarex.trader.strategy.TradingStrategy

/**
 * DCA (Dollar Cost Averaging) Strategy
 * 
 * Estrategia que opera regularmente a intervalos dados.
 */
class DCAStrategy : TradingStrategy {

    override val name = "DCA (Dollar Cost Averaging)"
    override val description = "Compra a intervalos regulares independiente del precio"
    override val type = StrategyType.DCA

    private var orderAmount = 50.0
    private var intervalMinutes = 60
    private var maxPrice: Double? = null
    private var minPrice: Double? = null

    private var lastBuyTime = 0L

    override fun initialize(config: StrategyConfig) {
        orderAmount = (config.parameters["orderAmount"] as? Double) ?: 50.0
        intervalMinutes = (config.parameters["intervalMinutes"] as? Int) ?: 60
        // A missing or non-Double value, including an Int, leaves the bound null and disables that
        // check.
        maxPrice = config.parameters["maxPrice"] as? Double
        minPrice = config.parameters["minPrice"] as? Double
        reset()
    }

    override fun reset() {
        lastBuyTime = 0L
    }

    override suspend fun evaluate(currentPrice: Double, equity: Double, indicators: Map<String, Double>, ask: Double, bid: Double, timer: String?): StrategyAction? {
        val now = System.currentTimeMillis()
        // For example, 60 minutes gives 60 * 60 * 1000 = 3,600,000 ms.
        val intervalMillis = intervalMinutes * 60 * 1000L

        // Solo operar si ha pasado el tiempo mínimo del intervalo
        if (now - lastBuyTime < intervalMillis) {
            return null
        }

        // Verificar precios límite
        if (maxPrice != null && currentPrice > maxPrice!!) {
            return null
        }
        if (minPrice != null && currentPrice < minPrice!!) {
            return null
        }

        // DCA siempre compra por intervalo de tiempo
        lastBuyTime = now
        return StrategyAction.Buy(orderAmount)
    }
}
