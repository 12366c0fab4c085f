/*
 * A k-nearest-neighbour classifier that labels a feature vector UP, DOWN or NEUTRAL by majority
 * vote among the closest stored examples. addTrainingPoint appends labelled vectors to a rolling
 * window of at most maxBarsBack points and recomputes each feature's mean and standard deviation
 * after every addition. predict z-scores both the query and every stored vector with those current
 * statistics, ranks them by summed log distance and counts UP against DOWN among the
 * neighborsCount nearest. reset empties the window and restores the initial statistics.
 */
package com.rallarex.trader.strategy.ml

import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.sqrt

class LorentzianClassifier(
    private val neighborsCount: Int = 8,
    private val maxBarsBack: Int = 2000,
    private val featureCount: Int = 5
) {
    data class TrainingPoint(
        val features: DoubleArray,
        val direction: Direction,
        val timestamp: Long
    ) {
        enum class Direction { UP, DOWN, NEUTRAL }
    }

    data class Prediction(
        val direction: TrainingPoint.Direction,
        val confidence: Double,
        val bullishVotes: Int,
        val bearishVotes: Int
    )

    private val trainingData = mutableListOf<TrainingPoint>()
    private var featureMeans = DoubleArray(featureCount) { 0.0 }
    private var featureStds = DoubleArray(featureCount) { 1.0 }

    /**
     * Calcula la distancia Lorentziana (city-block en espacio log).
     */
    fun lorentzianDistance(a: DoubleArray, b: DoubleArray): Double {
        require(a.size == b.size)
        // Each coordinate adds ln(1 + |difference|), so a single large gap grows only
        // logarithmically; differences of 0 and e−1 give 0 + 1 = 1.
        return a.indices.sumOf { i ->
            ln(1 + abs(a[i] - b[i]))
        }
    }

    /** Entrena el modelo con nuevos datos */
    fun addTrainingPoint(features: DoubleArray, direction: TrainingPoint.Direction) {
        // Vectors of the wrong length are dropped silently, so every stored vector has
        // featureCount entries, which the statistics loop relies on.
        if (features.size != featureCount) return
        // Stored features stay unscaled, so the means and deviations come from raw values; predict
        // scales stored and queried vectors alike with the current ones.
        trainingData.add(TrainingPoint(features, direction, System.currentTimeMillis()))

        // Mantener solo maxBarsBack datos más recientes
        while (trainingData.size > maxBarsBack) {
            // Points are appended in arrival order, so index 0 is always the oldest.
            trainingData.removeAt(0)
        }

        updateStatistics()
    }

    private fun normalizeFeatures(features: DoubleArray): DoubleArray {
        // A feature with zero spread maps to 0 for every vector and adds nothing to distances.
        return DoubleArray(features.size) { i ->
            if (featureStds[i] > 0) (features[i] - featureMeans[i]) / featureStds[i]
            else 0.0
        }
    }

    private fun updateStatistics() {
        if (trainingData.isEmpty()) return
        repeat(featureCount) { i ->
            val values = trainingData.map { it.features[i] }
            featureMeans[i] = values.average()
            // Population deviation (divides by n): values 1 and 3 give mean 2 and deviation 1.
            featureStds[i] = sqrt(values.map { (it - featureMeans[i]) * (it - featureMeans[i]) }.average())
        }
    }

    /** Predice la dirección del próximo movimiento */
    fun predict(features: DoubleArray): Prediction? {
        if (trainingData.size < neighborsCount) return null

        val normalized = normalizeFeatures(features)

        // Calcular distancias a todos los puntos de entrenamiento
        val distances = trainingData.map { point ->
            point to lorentzianDistance(normalized, normalizeFeatures(point.features))
        }

        // Seleccionar k vecinos más cercanos
        val nearest = distances
            .sortedBy { it.second }
            .take(neighborsCount)

        var bullish = 0
        var bearish = 0
        // NEUTRAL neighbours fill one of the k slots but add to neither count.
        nearest.forEach { (point, _) ->
            when (point.direction) {
                TrainingPoint.Direction.UP -> bullish++
                TrainingPoint.Direction.DOWN -> bearish++
                else -> {}
            }
        }

        val total = bullish + bearish
        // Only reached when all k neighbours are NEUTRAL.
        if (total == 0) return Prediction(TrainingPoint.Direction.NEUTRAL, 0.0, 0, 0)

        val direction = when {
            bullish > bearish -> TrainingPoint.Direction.UP
            bearish > bullish -> TrainingPoint.Direction.DOWN
            else -> TrainingPoint.Direction.NEUTRAL
        }

        // Confidence is the winning margin over decisive votes: 5 UP and 3 DOWN give 2/8 = 0.25,
        // and a tie gives NEUTRAL with 0.
        val confidence = abs(bullish - bearish).toDouble() / total
        return Prediction(direction, confidence, bullish, bearish)
    }

    /** Cantidad de datos de entrenamiento */
    fun trainingSize(): Int = trainingData.size

    /** Resetear modelo */
    fun reset() {
        trainingData.clear()
        featureMeans = DoubleArray(featureCount) { 0.0 }
        featureStds = DoubleArray(featureCount) { 1.0 }
    }
}
