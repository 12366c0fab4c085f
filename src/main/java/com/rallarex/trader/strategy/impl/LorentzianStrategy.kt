package com.rallarex.trader.strategy.impl

import com.rallarex.trader.strategy.StrategyAction
import com.rallarex.trader.strategy.StrategyConfig
import com.rallarex.trader.strategy.StrategyType
import com.rallarex.trader.strategy.TechnicalIndicators
import com.rallarex.trader.strategy.TradingStrategy
import com.rallarex.trader.strategy.ml.LorentzianClassifier
import com.rallarex.trader.strategy.ml.LorentzianClassifier.TrainingPoint

/**
 * KAIROS ML - Estrategia Lorentziana de Clasificación
 * Usa distancia Lorentziana para reconocer patrones similares en el pasado
 */
class LorentzianStrategy : TradingStrategy {

    override val name = "KAIROS ML (Lorentzian)"
    override val description = "Clasificación de señales usando distancias Lorentzianas (ML)"
    override val type = StrategyType.LORENTZIAN

    private lateinit var classifier: LorentzianClassifier
    private val technicalIndicators = TechnicalIndicators()

    private var neighborsCount = 8
    private var requiredConfidence = 0.6
    private var orderAmount = 100.0
    private var lookbackBars = 10

    // Para seguimiento de precios y construcción de datos de entrenamiento
    private val recentFeatures = mutableListOf<DoubleArray>()

    override fun initialize(config: StrategyConfig) {
        // These casts accept only exact Int or Double values. Any other numeric type falls back to
        // the default.
        neighborsCount = config.parameters["neighborsCount"] as? Int ?: 8
        requiredConfidence = config.parameters["requiredConfidence"] as? Double ?: 0.6
        orderAmount = config.parameters["orderAmount"] as? Double ?: 100.0
        lookbackBars = config.parameters["lookbackBars"] as? Int ?: 10

        classifier = LorentzianClassifier(neighborsCount, 2000, 5)
        reset()
    }

    /**
     * Requires initialize() first, because classifier is lateinit and is only assigned there.
     */
    override fun reset() {
        classifier.reset()
        technicalIndicators.clear()
        recentFeatures.clear()
    }

    override suspend fun evaluate(
        currentPrice: Double,
        equity: Double,
        indicators: Map<String, Double>,
        ask: Double,
        bid: Double,
        timer: String?,
    ): StrategyAction? {
        // 1. Actualizar indicadores técnicos con el nuevo precio
        technicalIndicators.addCandle(currentPrice)

        if (technicalIndicators.getHistorySize() < 30) {
            return null // Necesitamos suficiente historial para calcular RSI(14) + CCI(20)
        }

        // 2. Extraer características (RSI, EMA Ratio, MACD, CCI, WR)
        val currentFeatures = extractFeatures()

        // 3. Generar datos de entrenamiento a partir de precios pasados (Look-ahead approach)
        // The buffer is capped at lookbackBars + 1 vectors. With lookbackBars 10 it holds 11, so
        // first() is the vector from 10 evaluations earlier.
        recentFeatures.add(currentFeatures)

        if (recentFeatures.size > lookbackBars + 1) {
            recentFeatures.removeAt(0)
        }

        // Si tenemos suficientes datos futuros, vamos etiquetando características pasadas
        if (recentFeatures.size > lookbackBars) {
            // Para este ejemplo, usamos la historia de la clase TechnicalIndicators para ver cambios de precio
            val priceChange = technicalIndicators.calculatePriceChange(lookbackBars)

            // The label comes from the price change over the last lookbackBars candles. It is
            // attached to the oldest buffered vector, so each stored pattern is paired with what
            // followed it. Changes within ±0.1 count as NEUTRAL.
            val direction = when {
                priceChange > 0.1 -> TrainingPoint.Direction.UP
                priceChange < -0.1 -> TrainingPoint.Direction.DOWN
                else -> TrainingPoint.Direction.NEUTRAL
            }

            // Entrenar al clasificador con la característica de hace [lookbackBars] atrás
            classifier.addTrainingPoint(recentFeatures.first(), direction)
        }

        // 4. Predecir usando la característica actual
        val prediction = classifier.predict(currentFeatures) ?: return null

        // A prediction below requiredConfidence gives Hold rather than null. Null is returned only
        // while warming up or when predict() yields nothing.
        return if (prediction.confidence >= requiredConfidence) {
            when (prediction.direction) {
                TrainingPoint.Direction.UP -> StrategyAction.Buy(orderAmount)
                TrainingPoint.Direction.DOWN -> StrategyAction.Sell(orderAmount)
                TrainingPoint.Direction.NEUTRAL -> StrategyAction.Hold
            }
        } else {
            StrategyAction.Hold
        }
    }

    /**
     * Training vectors and query vectors are both built here, so this order defines the feature
     * layout for both.
     */
    private fun extractFeatures(): DoubleArray {
        val rsi = technicalIndicators.calculateRSI(14)
        val emaRatio = technicalIndicators.calculateEMA(9) / technicalIndicators.calculateEMA(21)
        val macdHistogram = technicalIndicators.calculateMACD()["macd_histogram"] ?: 0.0
        val cci = technicalIndicators.calculateCCI(20)
        val willR = technicalIndicators.calculateWilliamsR(14)

        return doubleArrayOf(rsi, emaRatio, macdHistogram, cci, willR)
    }
}
