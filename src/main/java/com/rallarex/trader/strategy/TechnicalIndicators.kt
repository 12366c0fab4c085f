package com.rallarex.trader.strategy

import kotlin.math.abs
import kotlin.math.sqrt

/**
 * IndicadoresTécnicos - Cálculo de indicadores técnicos para análisis de mercado
 */
class TechnicalIndicators {

    /**
     * prices and volumes share indices, one entry per candle. Both grow and shrink together so
     * they stay aligned.
     */
    private val prices = mutableListOf<Double>()
    private val volumes = mutableListOf<Double>()
    private val maxHistory = 200 // Guardar últimos 200 precios

    /**
     * Agrega nuevo precio y volumen al histórico
     */
    fun addCandle(price: Double, volume: Double = 1.0) {
        prices.add(price)
        volumes.add(volume)

        // Mantener solo los últimos precios
        if (prices.size > maxHistory) {
            // This keeps at most maxHistory (200) entries. The oldest candle is dropped from both
            // lists.
            prices.removeAt(0)
            volumes.removeAt(0)
        }
    }

    /**
     * Calcula el RSI (Relative Strength Index)
     * @param period Período para el RSI (normalmente 14)
     * @return Valor RSI entre 0 y 100
     */
    fun calculateRSI(period: Int = 14): Double {
        // Each change needs the price before it, so period changes need period + 1 prices. With
        // fewer, the neutral value 50 is returned.
        if (prices.size < period + 1) return 50.0 // Valor neutral

        var gains = 0.0
        var losses = 0.0

        // Calcular ganancias y pérdidas en el período
        for (i in (prices.size - period) until prices.size) {
            // The guard keeps i - 1 at 0 or above. A zero change adds 0 to losses.
            val change = prices[i] - prices[i - 1]
            if (change > 0) {
                gains += change
            } else {
                losses += abs(change)
            }
        }

        val avgGain = gains / period
        val avgLoss = losses / period

        // A window with no falling change returns 100, which avoids dividing by zero. Example over
        // 14: gains 7, losses 3 gives rs 2.333 and RSI about 70.
        if (avgLoss == 0.0) return 100.0

        val rs = avgGain / avgLoss
        return 100.0 - (100.0 / (1.0 + rs))
    }

    /**
     * Calcula la SMA (Simple Moving Average)
     */
    fun calculateSMA(period: Int): Double {
        // With too few prices this falls back to the latest price, or 0.0 when the history is
        // empty.
        if (prices.size < period) return prices.lastOrNull() ?: 0.0
        return prices.takeLast(period).average()
    }

    /**
     * Calcula la EMA (Exponential Moving Average)
     */
    fun calculateEMA(period: Int): Double {
        if (prices.size < period) return prices.lastOrNull() ?: 0.0

        // For example, period 12 gives 2 / 13, about 0.154.
        val multiplier = 2.0 / (period + 1.0)
        // The seed is the mean of the last period prices. It is then stepped through the last
        // period - 1 of those prices.
        var ema = prices.takeLast(period).average()

        for (i in (prices.size - period + 1) until prices.size) {
            ema = (prices[i] - ema) * multiplier + ema
        }

        return ema
    }

    /**
     * Calcula el ATR (Average True Range) - medida de volatilidad
     */
    fun calculateATR(period: Int = 14): Double {
        // Only closes are kept, so the absolute change between consecutive prices stands in for
        // true range.
        if (prices.size < period + 1) return 0.0

        var sum = 0.0
        for (i in (prices.size - period - 1) until (prices.size - 1)) {
            val tr = abs(prices[i + 1] - prices[i])
            sum += tr
        }

        return sum / period
    }

    /**
     * Calcula el cambio porcentual de precio
     */
    fun calculatePriceChange(period: Int = 1): Double {
        if (prices.size < period + 1) return 0.0

        val currentPrice = prices.last()
        // This is the price period steps back; period 1 means the second-to-last price. 100 then
        // 105 gives 5.0. A previous price of 0 gives Infinity or NaN.
        val previousPrice = prices[prices.size - period - 1]

        return ((currentPrice - previousPrice) / previousPrice) * 100.0
    }

    /**
     * Calcula la volatilidad como ATR relativo al precio actual
     */
    fun calculateVolatility(): Double {
        if (prices.isEmpty()) return 0.0

        // The result is a fraction, not a percent: ATR 50 at price 1000 gives 0.05. It is 0 when
        // there are fewer than 15 prices, because of the ATR guard.
        val atr = calculateATR()
        val currentPrice = prices.last()

        // Volatilidad como fracción del precio actual
        return if (currentPrice > 0) atr / currentPrice else 0.0
    }

    /**
     * Calcula el MACD (Moving Average Convergence Divergence)
     */
    fun calculateMACD(): Map<String, Double> {
        // With fewer than 12 prices both EMAs fall back to the latest price, so the MACD line is
        // 0.
        val ema12 = calculateEMA(12)
        val ema26 = calculateEMA(26)
        val macdLine = ema12 - ema26

        // Línea de señal aproximada como 80% de la línea MACD
        val signalLine = macdLine * 0.8 // Simplificado

        // With the signal fixed at 0.8 of the line, the histogram is always 0.2 times the MACD
        // line.
        return mapOf(
            "macd_line" to macdLine,
            "macd_signal" to signalLine,
            "macd_histogram" to macdLine - signalLine
        )
    }

    /**
     * Calcula las Bandas de Bollinger
     */
    fun calculateBollingerBands(period: Int = 20, stdDev: Double = 2.0): Map<String, Double> {
        if (prices.size < period) {
            val currentPrice = prices.lastOrNull() ?: 0.0
            return mapOf(
                "bb_upper" to currentPrice,
                "bb_middle" to currentPrice,
                "bb_lower" to currentPrice,
                "bb_width" to 0.0
            )
        }

        val recentPrices = prices.takeLast(period)
        val sma = recentPrices.average()

        // Calcular desviación estándar
        val variance = recentPrices.map { (it - sma) * (it - sma) }.average()
        // The variance divides by period, not period - 1.
        val standardDeviation = sqrt(variance)

        val upperBand = sma + (stdDev * standardDeviation)
        val lowerBand = sma - (stdDev * standardDeviation)

        // bb_width is the band spread as a percent of the middle. SMA 100, deviation 2, stdDev 2
        // gives 104 / 96 and width 8.0.
        return mapOf(
            "bb_upper" to upperBand,
            "bb_middle" to sma,
            "bb_lower" to lowerBand,
            "bb_width" to (if (sma > 0) (upperBand - lowerBand) / sma * 100 else 0.0)
        )
    }

    /**
     * Calcula el CCI (Commodity Channel Index)
     */
    fun calculateCCI(period: Int = 20): Double {
        if (prices.size < period) return 0.0

        val recentPrices = prices.takeLast(period)
        val tp = recentPrices.last() // Typical price simplificado: el último cierre
        val sma = calculateSMA(period)

        // Mean deviation
        val meanDeviation = recentPrices.map { abs(it - sma) }.average()

        // A flat window returns 0 rather than dividing by zero.
        if (meanDeviation == 0.0) return 0.0

        return (tp - sma) / (0.015 * meanDeviation)
    }

    /**
     * Calcula el Williams %R
     */
    fun calculateWilliamsR(period: Int = 14): Double {
        if (prices.size < period) return -50.0

        val recentPrices = prices.takeLast(period)
        val highestHigh = recentPrices.maxOrNull() ?: 0.0
        val lowestLow = recentPrices.minOrNull() ?: 0.0
        val currentClose = prices.last()

        // A flat window returns the midpoint -50 rather than dividing by zero.
        if (highestHigh == lowestLow) return -50.0

        // The range is -100 (close at the low) to 0 (close at the high). High 110, low 100, close
        // 105 gives -50.
        return ((highestHigh - currentClose) / (highestHigh - lowestLow)) * -100.0
    }

    /**
     * Obtiene todos los indicadores disponibles
     */
    fun calculateAllIndicators(): Map<String, Double> {
        val macd = calculateMACD()
        val bollinger = calculateBollingerBands()

        // Map + keeps the right side on duplicate keys. The MACD and Bollinger keys differ from
        // these, so none is overwritten.
        return mapOf(
            "rsi" to calculateRSI(),
            "sma_20" to calculateSMA(20),
            "sma_50" to calculateSMA(50),
            "ema_12" to calculateEMA(12),
            "ema_26" to calculateEMA(26),
            "atr" to calculateATR(),
            "price_change_1" to calculatePriceChange(1),
            "price_change_5" to calculatePriceChange(5),
            "volatility" to calculateVolatility(),
            "current_price" to (prices.lastOrNull() ?: 0.0)
        ) + macd + bollinger
    }

    /**
     * Obtiene el tamaño del histórico
     */
    fun getHistorySize(): Int = prices.size

    /**
     * Limpia el histórico
     */
    fun clear() {
        prices.clear()
        volumes.clear()
    }
}
