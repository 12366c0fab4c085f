package com.rallarex.trader.data.risk

/**
 * Gestiona stop loss dinámico (trailing stop)
 */
class TrailingStopManager {
    private var entryPrice: Double = 0.0
    private var currentStopLoss: Double = 0.0
    private var highestPrice: Double = 0.0  // Para posiciones LONG
    private var lowestPrice: Double = Double.MAX_VALUE  // Para posiciones SHORT
    private var isActive: Boolean = false
    private var isLongPosition: Boolean = true
    private var trailingType: TrailingType = TrailingType.DYNAMIC
    private var fixedTrailingDistance: Double = 1.0  // % fijo para trailing
    private var atrMultiplier: Double = 2.0  // Multiplicador ATR para trailing dinámico

    /**
     * Inicializa la posición
     */
    fun initializePosition(
        entry: Double,
        isLong: Boolean,
        stopLossPercent: Float,  // % desde entrada
        trailing: TrailingType,
        trailingDistance: Float = 1.0f
    ) {
        entryPrice = entry
        isLongPosition = isLong
        trailingType = trailing
        fixedTrailingDistance = trailingDistance.toDouble()
        isActive = true

        // The starting stop is set from the entry price. For example, entry 100 with 2% gives 98
        // long or 102 short.
        if (isLong) {
            highestPrice = entry
            currentStopLoss = entry * (1 - stopLossPercent / 100)
        } else {
            lowestPrice = entry
            currentStopLoss = entry * (1 + stopLossPercent / 100)
        }
    }

    /**
     * Actualiza el stop loss con nuevo precio
     * Retorna: TrailingResult con el nuevo stop, o StopHit si se activó
     */
    fun updatePrice(currentPrice: Double, atr: Double = 0.0): TrailingResult {
        if (!isActive) return TrailingResult.Inactive

        // The stop is only recalculated on a new extreme, so a pullback never moves it.
        if (isLongPosition) {
            // LONG: Mover stop hacia ARRIBA si el precio sube
            if (currentPrice > highestPrice) {
                highestPrice = currentPrice
                adjustStopLossLong(currentPrice, atr)
            }

            // Check si se activó el stop
            if (currentPrice <= currentStopLoss) {
                // After a hit, every later update returns Inactive until initializePosition runs
                // again.
                isActive = false
                return TrailingResult.StopHit(currentStopLoss, calculatePnL(currentPrice))
            }
        } else {
            // SHORT: Mover stop hacia ABAJO si el precio baja
            if (currentPrice < lowestPrice) {
                lowestPrice = currentPrice
                adjustStopLossShort(currentPrice, atr)
            }

            // Check si se activó el stop
            if (currentPrice >= currentStopLoss) {
                isActive = false
                return TrailingResult.StopHit(currentStopLoss, calculatePnL(currentPrice))
            }
        }

        return TrailingResult.Active(
            stopLoss = currentStopLoss,
            currentPnL = calculatePnL(currentPrice)
        )
    }

    /**
     * Ajusta el stop para posiciones LONG
     */
    private fun adjustStopLossLong(currentPrice: Double, atr: Double) {
        val newStopLoss = when (trailingType) {
            TrailingType.NONE -> currentStopLoss
            TrailingType.FIXED -> highestPrice * (1 - fixedTrailingDistance / 100)
            TrailingType.DYNAMIC -> {
                // If the ATR is zero or negative, this falls back to a percent of the price, which
                // here equals highestPrice. For example, an ATR of 1.5 gives a distance of 3.0.
                val dynamicDistance = if (atr > 0) {
                    atrMultiplier * atr
                } else {
                    currentPrice * (fixedTrailingDistance / 100)
                }
                highestPrice - dynamicDistance
            }
        }

        // The stop only ever rises for longs, so NONE or a wider new distance leaves it where it
        // is.
        if (newStopLoss > currentStopLoss) {
            currentStopLoss = newStopLoss
        }
    }

    /**
     * Ajusta el stop para posiciones SHORT
     */
    private fun adjustStopLossShort(currentPrice: Double, atr: Double) {
        val newStopLoss = when (trailingType) {
            TrailingType.NONE -> currentStopLoss
            TrailingType.FIXED -> lowestPrice * (1 + fixedTrailingDistance / 100)
            TrailingType.DYNAMIC -> {
                val dynamicDistance = if (atr > 0) {
                    atrMultiplier * atr
                } else {
                    currentPrice * (fixedTrailingDistance / 100)
                }
                lowestPrice + dynamicDistance
            }
        }

        // The stop only ever falls for shorts, so it never moves away from the price.
        if (newStopLoss < currentStopLoss) {
            currentStopLoss = newStopLoss
        }
    }

    /**
     * Calcula el P&L actual hipotético
     */
    private fun calculatePnL(currentPrice: Double): Double {
        // The sign is positive when in profit. For example, entry 100 and price 103 gives 3.0 long
        // and -3.0 short.
        return if (isLongPosition) {
            ((currentPrice - entryPrice) / entryPrice) * 100
        } else {
            ((entryPrice - currentPrice) / entryPrice) * 100
        }
    }

    fun getCurrentStopLoss(): Double = currentStopLoss
    fun getEntryPrice(): Double = entryPrice
    fun isPositionActive(): Boolean = isActive

    /**
     * Direction, trailing type and distance stay as they were until initializePosition sets them
     * again.
     */
    fun reset() {
        entryPrice = 0.0
        currentStopLoss = 0.0
        highestPrice = 0.0
        lowestPrice = Double.MAX_VALUE
        isActive = false
    }
}
