/*
 * Trades on percentage moves away from an anchor price: a drop of buyPercentage or more returns
 * Buy, and a rise of sellPercentage or more returns Sell. The anchor and timestamp move only when
 * an order is returned, so the change builds up across Hold calls. A wide spread, the first call
 * and the throttle window all return null rather than Hold.
 */
package com.rallarex.trader.strategy.impl

import com.rallarex.trader.strategy.StrategyAction
import com.rallarex.trader.strategy.StrategyConfig
import com.rallarex.trader.strategy.StrategyType
import com.rallarex.trader.strategy.TradingStrategy

/**
 * Estrategia de Scalping Simple - Compra en caídas bruscas y vende con pequeños rebotes
 */
class ScalpingStrategy : TradingStrategy {
    override val name = "Scalping Simple"
    override val description = "Aprovecha pequeños movimientos de precio"
    override val type = StrategyType.SCALPING

    private var buyPercentage = 0.5
    private var sellPercentage = 0.7
    private var orderAmount = 100.0
    private var minIntervalMs = 30_000L // 30 segundos

    private var lastOrderTime = 0L
    private var lastPrice = 0.0

    override fun initialize(config: StrategyConfig) {
        buyPercentage = config.parameters["buyPercentage"] as? Double ?: 0.5
        sellPercentage = config.parameters["sellPercentage"] as? Double ?: 0.7
        orderAmount = config.parameters["orderAmount"] as? Double ?: 100.0
        // Only an Int is read here; any other type falls back to 30 seconds, which is 30000 ms.
        minIntervalMs = (config.parameters["minIntervalSeconds"] as? Int ?: 30) * 1000L
        reset()
    }

    override fun reset() {
        lastPrice = 0.0
        lastOrderTime = 0
    }

    override suspend fun evaluate(
        currentPrice: Double,
        equity: Double,
        indicators: Map<String, Double>,
        ask: Double,
        bid: Double,
        timer: String?,
    ): StrategyAction? {
        // Bloqueo si el Spread es mayor al 1%
        if (ask > 0.0 && bid > 0.0) {
            // Ask 101 and bid 100 give exactly 1.0%, which passes, while ask 101.5 gives 1.5% and
            // blocks; the check is skipped when either quote is not positive.
            val spreadPercentage = ((ask - bid) / bid) * 100.0
            if (spreadPercentage > 1.0) {
                return null
            }
        }

        if (lastPrice == 0.0) {
            lastPrice = currentPrice
            return null
        }

        val now = System.currentTimeMillis()
        if (now - lastOrderTime < minIntervalMs) return null

        // From anchor 100, a price of 99.4 gives -0.6%, at or below -0.5, so the result is Buy and
        // the anchor becomes 99.4.
        val priceChange = ((currentPrice - lastPrice) / lastPrice) * 100.0

        return when {
            priceChange <= -buyPercentage -> {
                lastOrderTime = now
                lastPrice = currentPrice
                StrategyAction.Buy(orderAmount)
            }
            priceChange >= sellPercentage -> {
                lastOrderTime = now
                lastPrice = currentPrice
                StrategyAction.Sell(orderAmount)
            }
            else -> StrategyAction.Hold
        }
    }
}
