/*
 * Plain JVM tests, with no Robolectric runner, for position sizing, the trailing stop, the
 * technical indicators and the Lorentzian nearest-neighbour classifier. Every expected value is
 * worked out by hand from small inputs, and the comments next to each assertion show that
 * arithmetic. Trailing results are rounded before they are compared, because they are data classes
 * compared field by field.
 */
package com.rallarex.trader

import com.rallarex.trader.data.risk.PositionCalculator
import com.rallarex.trader.data.risk.RiskSettings
import com.rallarex.trader.data.risk.TrailingResult
import com.rallarex.trader.data.risk.TrailingStopManager
import com.rallarex.trader.data.risk.TrailingType
import com.rallarex.trader.strategy.TechnicalIndicators
import com.rallarex.trader.strategy.ml.LorentzianClassifier
import com.rallarex.trader.strategy.ml.LorentzianClassifier.TrainingPoint.Direction
import kotlin.math.ln
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RiskAndIndicatorsTest {
    @Test fun tradeSummaryUsesTheProfileOrTheCustomValues() {
        // With a 10,000 balance and a price of 50, the defaults give a risk of 300 (3%), a stop at
        // 49 (2% below) and a target at 52 (4% above). The 600 profit against the 300 loss gives
        // the 2.0 ratio.
        val moderate = PositionCalculator.generateTradeSummary(10_000.0, RiskSettings(), 50.0)
        val expected = listOf(300.0, 300.0, 49.0, 52.0, 300.0, 600.0, 2.0)
        with(moderate) { listOf(riskAmount, positionSize, stopLossPrice, takeProfitPrice, potentialLoss, potentialProfit, riskRewardRatio) }
            .forEachIndexed { i, value -> assertEquals(expected[i], value, 1e-6) }
        // The expected size fits risk divided by the stop distance per unit: 1% of 10,000 is 100,
        // and 4% of 50 is 2, so 100 / 2 = 50.
        val custom = PositionCalculator.generateTradeSummary(10_000.0, RiskSettings(isCustomConfig = true, customRiskPercent = 1f, customStopLossPercent = 4f), 50.0)
        assertEquals(50.0, custom.positionSize, 1e-9)
        // A zero balance gives a zero size rather than an error.
        assertEquals(0.0, PositionCalculator.generateTradeSummary(0.0, RiskSettings(), 50.0).positionSize, 0.0)
    }

    @Test fun trailingStopFollowsLongsAndShortsUntilHit() {
        val long = TrailingStopManager()
        // A long entry at 100 has its stop at 98. At 105 the 1% trail lifts it to 105 × 0.99 =
        // 103.95, with PnL (105 − 100) / 100 × 100 = 5.
        long.initializePosition(100.0, isLong = true, stopLossPercent = 2f, trailing = TrailingType.FIXED, trailingDistance = 1f)
        assertEquals(TrailingResult.Active(103.95, 5.0), long.updatePrice(105.0).roundStop())
        // A drop to 104 leaves the stop at 103.95, so the stop only moves upward.
        assertEquals(TrailingResult.Active(103.95, 4.0), long.updatePrice(104.0).roundStop())
        assertEquals(TrailingResult.StopHit(103.95, 3.9), long.updatePrice(103.9).roundStop())
        // Once the stop is hit, the position is closed and further prices return Inactive.
        assertEquals(TrailingResult.Inactive, long.updatePrice(110.0))

        val short = TrailingStopManager()
        // A short at 100 with no trailing keeps its stop fixed at 102. A price of 95 is a 5% gain,
        // and 102.5 crosses the stop for a −2.5% loss.
        short.initializePosition(100.0, isLong = false, stopLossPercent = 2f, trailing = TrailingType.NONE)
        assertEquals(TrailingResult.Active(102.0, 5.0), short.updatePrice(95.0).roundStop())
        assertEquals(TrailingResult.StopHit(102.0, -2.5), short.updatePrice(102.5).roundStop())
    }

    /**
     * Rounds to four decimals so that results such as 103.95000000000002 equal the literals in the
     * data-class comparison; Inactive passes through unchanged.
     */
    private fun TrailingResult.roundStop(): TrailingResult {
        fun r(x: Double) = Math.round(x * 1e4) / 1e4
        return when (this) {
            is TrailingResult.Active -> TrailingResult.Active(r(stopLoss), r(currentPnL))
            is TrailingResult.StopHit -> TrailingResult.StopHit(r(stopPrice), r(finalPnL))
            else -> this
        }
    }

    @Test fun indicatorsOnASmallSeries() {
        val indicators = TechnicalIndicators()
        // With no candles, RSI falls back to the neutral 50.
        assertEquals(50.0, indicators.calculateRSI(), 0.0)
        listOf(10.0, 11.0, 10.0, 12.0, 11.0, 13.0).forEach { indicators.addCandle(it) }
        assertEquals(6, indicators.getHistorySize())
        // gains 1 + 2 + 2 = 5, losses 1 + 1 = 2 over 5 changes
        assertEquals(100.0 - 100.0 / (1.0 + 5.0 / 2.0), indicators.calculateRSI(5), 1e-9)
        // This is the mean of the last three closes, 12, 11 and 13.
        assertEquals(12.0, indicators.calculateSMA(3), 1e-9)
        // Over one bar the close goes from 11 to 13, a change of 2 / 11 × 100 percent.
        assertEquals(100.0 * 2.0 / 11.0, indicators.calculatePriceChange(1), 1e-9)
        // The last close, 13, is the highest in the window 12, 11, 13, so %R is 0.
        assertEquals(0.0, indicators.calculateWilliamsR(3), 0.0)
        // five changes 1 + 1 + 2 + 1 + 2 over period 5
        assertEquals(1.4, indicators.calculateATR(5), 1e-9)
        // the last close 13 against the window mean 12, mean deviation 2/3
        assertEquals(100.0, indicators.calculateCCI(3), 1e-9)
        val bands = indicators.calculateBollingerBands(period = 2, stdDev = 2.0)
        // The last two closes are 11 and 13, giving a mean of 12 and a population deviation of 1.
        // Two deviations either side gives 14 and 10.
        assertEquals(listOf(14.0, 12.0, 10.0), listOf(bands["bb_upper"], bands["bb_middle"], bands["bb_lower"]))
    }

    @Test fun lorentzianClassifierVotesAmongNearestNeighbours() {
        val classifier = LorentzianClassifier(neighborsCount = 3, featureCount = 2)
        // The distance sums ln(1 + |a − b|) over the features: ln(1 + 1) + ln(1 + 2).
        assertEquals(ln(2.0) + ln(3.0), classifier.lorentzianDistance(doubleArrayOf(0.0, 0.0), doubleArrayOf(1.0, -2.0)), 1e-12)
        classifier.addTrainingPoint(doubleArrayOf(1.0, 1.0), Direction.UP)
        classifier.addTrainingPoint(doubleArrayOf(1.0, 2.0), Direction.UP)
        // With two points stored and three neighbours needed, there is no prediction.
        assertNull(classifier.predict(doubleArrayOf(1.0, 1.0)))
        classifier.addTrainingPoint(doubleArrayOf(5.0, 5.0), Direction.DOWN)
        // This point has one feature where two are expected, and the size check shows it is not
        // stored.
        classifier.addTrainingPoint(doubleArrayOf(1.0), Direction.DOWN)
        assertEquals(3, classifier.trainingSize())
        val prediction = classifier.predict(doubleArrayOf(1.0, 1.0))!!
        assertEquals(listOf(2, 1), listOf(prediction.bullishVotes, prediction.bearishVotes))
        assertEquals(Direction.UP, prediction.direction)
        // The three neighbours vote UP, UP, DOWN, and the confidence is (2 − 1) / 3.
        assertEquals(1.0 / 3.0, prediction.confidence, 1e-12)
        // stored points and the query are scaled alike: 10 lies nearest the stored 10
        val single = LorentzianClassifier(neighborsCount = 1, featureCount = 1)
        single.addTrainingPoint(doubleArrayOf(0.0), Direction.UP)
        single.addTrainingPoint(doubleArrayOf(10.0), Direction.DOWN)
        assertEquals(Direction.DOWN, single.predict(doubleArrayOf(10.0))!!.direction)
    }
}
