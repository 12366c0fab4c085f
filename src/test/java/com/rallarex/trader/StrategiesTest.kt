/*
 * Activates each strategy through StrategyViewModel, as the config screens do, and then feeds
 * StrategyEngine price series one tick at a time. The test checks the action returned for each
 * tick, where null means the engine returned no action. The engine logs to an in-memory database,
 * which one test reads back. Tests that activate twice rely on activate telling the new strategy
 * instance apart from the previous one.
 */
package com.rallarex.trader

import androidx.test.core.app.ApplicationProvider
import com.rallarex.trader.data.onboarding.OnboardingManager
import com.rallarex.trader.data.repository.LogRepository
import com.rallarex.trader.strategy.StrategyAction
import com.rallarex.trader.strategy.StrategyAction.Buy
import com.rallarex.trader.strategy.StrategyAction.Hold
import com.rallarex.trader.strategy.StrategyAction.Sell
import com.rallarex.trader.strategy.StrategyEngine
import com.rallarex.trader.strategy.StrategyState
import com.rallarex.trader.strategy.StrategyType
import com.rallarex.trader.ui.strategy.StrategyViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each strategy activated as the config screens do it (StrategyViewModel), then fed a price series. */
@RunWith(RobolectricTestRunner::class)
class StrategiesTest {
    private val db = inMemoryDb()
    private val logs = LogRepository(db.tradingLogDao())
    private val engine = StrategyEngine(logs)
    private val onboarding = OnboardingManager(ApplicationProvider.getApplicationContext())

    /**
     * The previous instance is captured so the wait can detect a new strategy even when the same
     * type is activated again. The view model activates asynchronously, so waitFor pumps the main
     * looper until both the engine and onboarding have changed.
     */
    private fun activate(type: StrategyType, parameters: Map<String, Any>) {
        val before = engine.getActiveStrategy()
        StrategyViewModel(engine, logs, onboarding).activateStrategy(type, parameters)
        waitFor { engine.getActiveStrategy() !== before && onboarding.state.value.hasSelectedStrategy }
        assertEquals(type, (engine.strategyState.value as StrategyState.Active).type)
    }

    /**
     * Each price is evaluated in order against a 10,000 balance with no indicators. ask and bid
     * default to 0 unless a test passes them.
     */
    private fun feed(vararg prices: Double, ask: Double = 0.0, bid: Double = 0.0): List<StrategyAction?> = runBlocking {
        prices.map { engine.evaluateStrategy(it, 10_000.0, emptyMap(), ask, bid) }
    }

    @Test fun scalpingBuysDipsSellsRisesAndSkipsWideSpreads() {
        activate(StrategyType.SCALPING, mapOf("buyPercentage" to 0.5, "sellPercentage" to 0.7, "orderAmount" to 100.0, "minIntervalSeconds" to 0))
        // The first tick returns null. 99.8 is only a 0.2% drop, so the strategy holds. 99.4 is
        // 0.6% below 100, which triggers a buy. 100.2 is about 0.8% above 99.4, which triggers a
        // sell. An interval of 0 allows these orders on consecutive ticks.
        assertEquals(listOf(null, Hold, Buy(100.0), Sell(100.0)), feed(100.0, 99.8, 99.4, 100.2))
        // Even a deep drop to 90 gives null when ask and bid are 2.0 apart around 100.
        assertEquals(listOf(null), feed(90.0, ask = 102.0, bid = 100.0))
        val rows = runBlocking { db.tradingLogDao().getAllLogs().first() }
        // Expects a signal row carrying the buy price 99.4, and a STRATEGY row whose message names
        // Scalping.
        assertTrue(rows.any { it.eventType == "STRATEGY_SIGNAL" && it.price == 99.4 })
        assertTrue(rows.any { it.eventType == "STRATEGY" && it.message.contains("Scalping") })
    }

    @Test fun dcaBuysOncePerIntervalInsideItsPriceRange() {
        activate(StrategyType.DCA, mapOf("orderAmount" to 50.0, "intervalMinutes" to 60, "maxPrice" to 110.0))
        // 120 is above maxPrice 110, so nothing happens. 100 buys 50. Repeating 100 inside the
        // same 60-minute interval gives null.
        assertEquals(listOf(null, Buy(50.0), null), feed(120.0, 100.0, 100.0))
    }

    @Test fun breakoutNeedsConfirmationAboveResistanceOrBelowSupport() {
        activate(StrategyType.BREAKOUT, mapOf("resistance" to 110.0, "support" to 90.0, "confirmationSeconds" to 0, "orderAmount" to 200.0))
        // 111 breaks above resistance but still returns null, and the buy comes on the next tick
        // at 112 even with zero confirmation seconds. The later 80 returns null.
        assertEquals(listOf(null, null, Buy(200.0), null), feed(100.0, 111.0, 112.0, 80.0))
        // No orderAmount is given, yet the sell below is for 200. Below support, 89 returns null
        // and 88 sells.
        activate(StrategyType.BREAKOUT, mapOf("resistance" to 110.0, "support" to 90.0, "confirmationSeconds" to 0))
        assertEquals(listOf(null, Sell(200.0)), feed(89.0, 88.0))
    }

    @Test fun gridTradesOneLevelAtATime() {
        activate(StrategyType.GRID, mapOf("gridLevels" to 3, "gridSpacing" to 1.0, "orderAmount" to 50.0, "referencePrice" to 100.0))
        // With the reference at 100 and 1% spacing, 100.5 holds and 98.9 buys. On the next tick,
        // 97.0 returns null.
        assertEquals(listOf(Hold, Buy(50.0), null), feed(100.5, 98.9, 97.0))
        // Without referencePrice, the first price 200 returns null. The sell comes at 202.5, more
        // than 1% above it.
        activate(StrategyType.GRID, mapOf("orderAmount" to 25.0))
        assertEquals(listOf(null, Hold, Sell(25.0)), feed(200.0, 201.0, 202.5))
    }

    @Test fun lorentzianWarmsUpThenFollowsTheLearnedDirection() {
        activate(StrategyType.LORENTZIAN, mapOf("neighborsCount" to 4, "lookbackBars" to 5, "orderAmount" to 10.0))
        val rising = feed(*DoubleArray(45) { 100.0 + it })
        // The first 29 ticks of the rising series return nothing while the classifier warms up.
        assertTrue(rising.take(29).all { it == null })
        assertEquals(Buy(10.0), rising.last())
        // Re-activating installs a new instance, so the falling series does not inherit what the
        // rising series taught.
        activate(StrategyType.LORENTZIAN, mapOf("neighborsCount" to 4, "lookbackBars" to 5, "orderAmount" to 10.0))
        assertEquals(Sell(10.0), feed(*DoubleArray(45) { 200.0 - it }).last())
        runBlocking { engine.deactivateStrategy() }
        assertEquals(StrategyState.Inactive, engine.strategyState.value)
        // After deactivation the engine returns null for any price.
        assertEquals(null, feed(100.0).single())
    }
}
