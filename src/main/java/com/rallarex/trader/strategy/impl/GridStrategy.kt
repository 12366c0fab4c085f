/*
 * Runs a fixed price grid around a reference price, with gridLevels buy levels below it and as
 * many sell levels above, each gridSpacingPercent of the reference apart. evaluate returns at most
 * one Buy or Sell per call, checking the nearest level first. The two executed-level sets stop a
 * level firing twice until its opposite level re-arms it, and lastOrderTime spaces orders at least
 * minOrderInterval apart. getGridLevels lists the same levels with their status.
 */
package com.rallarex.trader.strategy.impl

import com.rallarex.trader.strategy.StrategyAction
import com.rallarex.trader.strategy.StrategyConfig
import com.rallarex.trader.strategy.StrategyType
import com.rallarex.trader.strategy.TradingStrategy

/**
 * Estrategia de Grid Trading - Coloca órdenes de compra y venta en niveles predefinidos
 */
class GridStrategy : TradingStrategy {
    override val name = "Grid Trading"
    override val description = "Compra y vende automáticamente en niveles de grilla"
    override val type = StrategyType.GRID

    private var gridLevels = 5
    private var gridSpacingPercent = 1.0
    private var orderAmount = 50.0
    private var referencePrice = 0.0

    private val executedBuyLevels = mutableSetOf<Int>()
    private val executedSellLevels = mutableSetOf<Int>()

    private var lastOrderTime = 0L
    private val minOrderInterval = 10_000L // 10 segundos entre órdenes

    override fun initialize(config: StrategyConfig) {
        // Number casts accept Int or Double values, and a missing or non-numeric entry keeps the
        // default; a referencePrice of 0.0 makes the first evaluated price the anchor.
        gridLevels = (config.parameters["gridLevels"] as? Number)?.toInt() ?: 5
        gridSpacingPercent = (config.parameters["gridSpacing"] as? Number)?.toDouble() ?: 1.0
        orderAmount = (config.parameters["orderAmount"] as? Number)?.toDouble() ?: 50.0
        referencePrice = (config.parameters["referencePrice"] as? Number)?.toDouble() ?: 0.0
        reset()
    }

    override fun reset() {
        executedBuyLevels.clear()
        executedSellLevels.clear()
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
        if (referencePrice == 0.0) {
            referencePrice = currentPrice
            return null
        }

        val now = System.currentTimeMillis()
        // Only calls that return an order move lastOrderTime, so Hold results never restart the
        // wait; after reset it is 0, so the first check passes.
        if (now - lastOrderTime < minOrderInterval) return null

        // With reference 100 and spacing 1.0, priceSpacing is 1.0, so buys sit at 99 down to 95
        // and sells at 101 up to 105; a price of 97.5 fires only level 1 on this call and level 2
        // on a later one.
        val priceSpacing = referencePrice * (gridSpacingPercent / 100.0)

        // Revisar niveles de compra
        for (level in 1..gridLevels) {
            val buyPrice = referencePrice - (level * priceSpacing)
            if (currentPrice <= buyPrice && !executedBuyLevels.contains(level)) {
                executedBuyLevels.add(level)
                // Clearing the same-numbered sell level lets it fire again, so buying level 2
                // re-arms the sell at reference plus two spacings.
                executedSellLevels.remove(level)
                lastOrderTime = now
                return StrategyAction.Buy(orderAmount)
            }
        }

        // Revisar niveles de venta
        for (level in 1..gridLevels) {
            val sellPrice = referencePrice + (level * priceSpacing)
            if (currentPrice >= sellPrice && !executedSellLevels.contains(level)) {
                executedSellLevels.add(level)
                executedBuyLevels.remove(level)
                lastOrderTime = now
                return StrategyAction.Sell(orderAmount)
            }
        }

        return StrategyAction.Hold
    }

    fun getGridLevels(): List<Pair<Double, String>> {
        if (referencePrice == 0.0) return emptyList()

        val priceSpacing = referencePrice * (gridSpacingPercent / 100.0)
        val levels = mutableListOf<Pair<Double, String>>()

        levels.add(Pair(referencePrice, "REF"))

        for (level in 1..gridLevels) {
            val price = referencePrice - (level * priceSpacing)
            val status = if (executedBuyLevels.contains(level)) "BOUGHT" else "BUY"
            levels.add(Pair(price, status))
        }

        for (level in 1..gridLevels) {
            val price = referencePrice + (level * priceSpacing)
            val status = if (executedSellLevels.contains(level)) "SOLD" else "SELL"
            levels.add(Pair(price, status))
        }

        return levels.sortedByDescending { it.first }
    }
}
