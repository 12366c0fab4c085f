package com.rallarex.trader.data.risk

/**
 * Calculadora de posiciones basada en riesgo.
 * Implementa la fórmula de position sizing profesional.
 */
object PositionCalculator {
    
    /**
     * Calcula el tamaño de la posición en lotes/contratos.
     * 
     * Fórmula: Position Size = (Capital × %Riesgo) / (StopLoss precio)
     * 
     * @param capital Capital total de la cuenta
     * @param riskPercent Porcentaje de riesgo por operación (ej: 3.0 = 3%)
     * @param entryPrice Precio de entrada
     * @param stopLossPercent Porcentaje de Stop Loss (ej: 2.0 = 2%)
     * @return Tamaño de la posición en unidades
     */
    fun calculatePositionSize(
        capital: Double,
        riskPercent: Float,
        entryPrice: Double,
        stopLossPercent: Float
    ): Double {
        // Zero or negative capital, price or stop loss returns 0 instead of dividing by zero or
        // giving a negative size.
        if (capital <= 0 || entryPrice <= 0 || stopLossPercent <= 0) return 0.0
        
        val riskAmount = capital * (riskPercent / 100.0)
        val slDistance = entryPrice * (stopLossPercent / 100.0)
        
        // Example: capital 10000 at 3% risks 300. Entry 50 with a 2% stop is 1.0 per unit, so the
        // size is 300 units. Hitting the stop then loses exactly the risk amount.
        return riskAmount / slDistance
    }
    
    /**
     * Calcula el monto en riesgo para una operación.
     */
    fun calculateRiskAmount(capital: Double, riskPercent: Float): Double {
        return capital * (riskPercent / 100.0)
    }
    
    /**
     * Calcula el precio de Stop Loss.
     */
    fun calculateStopLossPrice(
        entryPrice: Double, 
        stopLossPercent: Float,
        isLong: Boolean = true
    ): Double {
        val slDistance = entryPrice * (stopLossPercent / 100.0)
        return if (isLong) {
            entryPrice - slDistance
        } else {
            entryPrice + slDistance
        }
    }
    
    /**
     * Calcula el precio de Take Profit.
     */
    fun calculateTakeProfitPrice(
        entryPrice: Double,
        takeProfitPercent: Float,
        isLong: Boolean = true
    ): Double {
        val tpDistance = entryPrice * (takeProfitPercent / 100.0)
        return if (isLong) {
            entryPrice + tpDistance
        } else {
            entryPrice - tpDistance
        }
    }
    
    /**
     * Calcula el potencial de ganancia o pérdida.
     */
    fun calculatePotentialPnL(
        positionSize: Double,
        entryPrice: Double,
        targetPrice: Double
    ): Double {
        // The result is signed: a target below entry gives a negative value for the given size.
        return (targetPrice - entryPrice) * positionSize
    }
    
    /**
     * Calcula la relación riesgo/beneficio.
     */
    fun calculateRiskRewardRatio(
        stopLossPercent: Float,
        takeProfitPercent: Float
    ): Double {
        // Zero when no stop is set, which avoids a division by zero.
        if (stopLossPercent <= 0) return 0.0
        // Reward over risk: a 4% take profit with a 2% stop gives 2.0.
        return (takeProfitPercent / stopLossPercent).toDouble()
    }
    
    /**
     * Calcula el Stop Loss dinámico basado en ATR (Average True Range).
     * 
     * @param currentPrice Precio actual
     * @param atr Valor ATR actual
     * @param multiplier Multiplicador del ATR
     * @param isLong True si es posición long
     */
    fun calculateDynamicTrailingStop(
        currentPrice: Double,
        atr: Double,
        multiplier: Float = 2f,
        isLong: Boolean = true
    ): Double {
        // Example: ATR 0.5 with multiplier 2 puts the stop 1.0 below price for a long and 1.0
        // above it for a short.
        val distance = atr * multiplier
        return if (isLong) {
            currentPrice - distance
        } else {
            currentPrice + distance
        }
    }
    
    /**
     * Calcula el Stop Loss fijo para trailing.
     */
    fun calculateFixedTrailingStop(
        highestPrice: Double,
        trailingDistance: Float,
        isLong: Boolean = true
    ): Double {
        // The distance is a percent of the reference price: 1% of 200 places a long stop at 198.
        val distance = highestPrice * (trailingDistance / 100.0)
        return if (isLong) {
            highestPrice - distance
        } else {
            highestPrice + distance
        }
    }
    
    /**
     * Genera un resumen completo de la operación.
     */
    fun generateTradeSummary(
        capital: Double,
        riskSettings: RiskSettings,
        currentPrice: Double
    ): TradeSummary {
        val riskPercent = riskSettings.getEffectiveRiskPercent()
        val stopLossPercent = riskSettings.getEffectiveStopLoss()
        val takeProfitPercent = riskSettings.getEffectiveTakeProfit()
        
        val positionSize = calculatePositionSize(capital, riskPercent, currentPrice, stopLossPercent)
        val riskAmount = calculateRiskAmount(capital, riskPercent)
        // isLong stays at its default here, so the summary prices both stop and target for a long
        // position.
        val stopLossPrice = calculateStopLossPrice(currentPrice, stopLossPercent)
        val takeProfitPrice = calculateTakeProfitPrice(currentPrice, takeProfitPercent)
        val potentialLoss = calculatePotentialPnL(positionSize, currentPrice, stopLossPrice)
        val potentialProfit = calculatePotentialPnL(positionSize, currentPrice, takeProfitPrice)
        val riskRewardRatio = calculateRiskRewardRatio(stopLossPercent, takeProfitPercent)
        
        return TradeSummary(
            capital = capital,
            riskPercent = riskPercent,
            riskAmount = riskAmount,
            positionSize = positionSize,
            entryPrice = currentPrice,
            stopLossPrice = stopLossPrice,
            takeProfitPrice = takeProfitPrice,
            potentialLoss = kotlin.math.abs(potentialLoss),
            potentialProfit = potentialProfit,
            riskRewardRatio = riskRewardRatio
        )
    }
}
