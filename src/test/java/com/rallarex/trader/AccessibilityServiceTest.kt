/*
 * Runs KairosAccessibilityService under Robolectric against a hand-built window of four nodes:
 * price, equity, buy and sell. It checks mapping by taps, trading cycles that click or only
 * simulate orders, orders placed through the vision server, and the drawdown stop. The helpers
 * save the mapped nodes and config through the service's own repositories, invoke
 * onServiceConnected, and then drive tradingCycle by rewriting the node texts before each call.
 * ServiceState and StrategyRepository are shared objects that outlive each test instance, so
 * @After resets them.
 */
package com.rallarex.trader

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.rallarex.trader.data.StrategyNode
import com.rallarex.trader.data.StrategyRepository
import com.rallarex.trader.data.local.TradingConfig
import com.rallarex.trader.data.onboarding.OnboardingManager
import com.rallarex.trader.di.DatabaseModule
import com.rallarex.trader.di.VisionServerConfig
import com.rallarex.trader.services.KairosAccessibilityService
import com.rallarex.trader.services.MappingState
import com.rallarex.trader.services.ServiceState
import com.rallarex.trader.strategy.StrategyConfig
import com.rallarex.trader.strategy.StrategyType
import com.rallarex.trader.strategy.impl.ScalpingStrategy
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The real service, built and injected by Hilt, over a made-up window of the trading app. */
@RunWith(RobolectricTestRunner::class)
class AccessibilityServiceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val price = node("com.broker.app:id/price", Rect(100, 200, 500, 260), "100.00")
    /**
     * The equity text carries a label and thousands separators. The scalping test shows it read as
     * 10,000, which becomes the challenge equity.
     */
    private val equity = node("com.broker.app:id/equity", Rect(100, 300, 500, 360), "Equidad: 10,000.00")
    /**
     * The buy node has no view id, so mapping records its screen bounds, "[100,1800][500,1900]",
     * as its id instead.
     */
    private val buy = node(null, Rect(100, 1800, 500, 1900), "COMPRAR", clickable = true)
    private val sell = node("com.broker.app:id/sell", Rect(600, 1800, 1000, 1900), "VENDER", clickable = true)
    /**
     * The map keeps insertion order, so the tests map price, equity, buy and then sell. Each value
     * is the node that its state should capture.
     */
    private val elements = mapOf(
        MappingState.AWAITING_PRICE_NODE to price, MappingState.AWAITING_EQUITY_NODE to equity,
        MappingState.AWAITING_BUY_BUTTON_NODE to buy, MappingState.AWAITING_SELL_BUTTON_NODE to sell
    )
    /**
     * create() only runs onCreate; the connected state comes later, through connect().
     */
    private val controller = Robolectric.buildService(KairosAccessibilityService::class.java).create()
    /**
     * The root spans 1080 by 2000 pixels and holds all four nodes, and it is installed as the
     * active window that the service reads. A tap at y 2100 therefore hits nothing.
     */
    private val service = controller.get().also { service ->
        val root = node(null, Rect(0, 0, 1080, 2000), null)
        elements.values.forEach { shadowOf(root).addChild(it) }
        shadowOf(service).setRootInActiveWindow(root)
    }

    /**
     * Every node reports the same package, and mapping saves that package as targetPackageName.
     */
    private fun node(id: String?, bounds: Rect, text: String?, clickable: Boolean = false) = AccessibilityNodeInfo.obtain().apply {
        viewIdResourceName = id
        setBoundsInScreen(bounds)
        this.text = text
        isClickable = clickable
        packageName = "com.broker.app"
    }

    private fun bounds(node: AccessibilityNodeInfo) = Rect().also(node::getBoundsInScreen)

    /** What the system calls once the user has turned the service on. */
    private fun connect() {
        // onServiceConnected is protected in AccessibilityService, hence the reflection. Idling
        // the main looper then runs the work that the call posted.
        KairosAccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The four elements and the config as a previous run left them in Room; the service loads them when it starts. */
    private fun startMappedWithScalping(config: TradingConfig = TradingConfig(isActive = true)) = runBlocking {
        elements.forEach { (state, node) ->
            val b = bounds(node)
            // For the buy node the null id is saved together with its bounds, the same record that
            // mapping by tap produces.
            service.mappedNodesRepository.saveNode(StrategyNode(state, node.viewIdResourceName, b.left, b.top, b.right, b.bottom), "com.broker.app")
        }
        service.tradingRepository.saveConfig(config)
        connect()
        // Loading runs after connect, so the test waits until all four nodes are in
        // StrategyRepository before it sets the strategy.
        waitFor { StrategyRepository.currentStrategyNodes.size == 4 }
        // Scalping is given minIntervalSeconds 0, because the tests run their cycles back to back.
        service.strategyEngine.setStrategy(ScalpingStrategy(), StrategyConfig(StrategyType.SCALPING, true, mapOf("minIntervalSeconds" to 0)))
    }

    /**
     * tradingCycle reads the node texts, so a price tick is simulated by setting them before each
     * call.
     */
    private fun cycle(priceText: String, equityText: String = "Equidad: 10,000.00") {
        price.text = priceText
        equity.text = equityText
        runBlocking { service.tradingCycle() }
    }

    private fun notificationTitles() = shadowOf(context.getSystemService(NotificationManager::class.java))
        .allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }

    @After fun stop() {
        controller.destroy()
        ServiceState.exitMappingMode()
        ServiceState.isSimulationMode = false
        ServiceState.simTradeCount = 0
        ServiceState.simTotalProfit = 0.0
        StrategyRepository.clearStrategy()
        flushComposeState()
    }

    @Test fun mappingTheFourElementsByTapsStoresThem() {
        connect()
        elements.forEach { (state, node) ->
            ServiceState.startMapping(state)
            // Six seconds covers the countdown shown before mapping; the cancel test still sees
            // "Mapeo en 3s" at 2.5 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            val center = bounds(node)
            // An ACTION_UP at the node's centre is the tap that selects it.
            service.overlayView!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, center.exactCenterX(), center.exactCenterY(), 0))
            // Each step ends only when the state is back to IDLE and the overlay has been removed.
            waitFor { ServiceState.mappingStateFlow.value == MappingState.IDLE && service.overlayView == null }
        }
        assertEquals(elements.keys, runBlocking { service.mappedNodesRepository.loadNodes() }.map { it.nodeType }.toSet())
        val config = runBlocking { service.tradingRepository.getConfigSync() }!!
        // Price, equity and sell keep their view ids, while buy is stored as its bounds string.
        assertEquals(listOf("com.broker.app:id/price", "com.broker.app:id/equity", "[100,1800][500,1900]", "com.broker.app:id/sell"),
            listOf(config.priceNodeId, config.equityNodeId, config.buyButtonNodeId, config.sellButtonNodeId))
        assertEquals("com.broker.app", config.targetPackageName)
        assertTrue(OnboardingManager(context).state.value.hasCompletedMapping)
    }

    @Test fun aTapWhereNoElementIsLeavesTheMaskWaitingForTheNextTap() {
        connect()
        ServiceState.startMapping(MappingState.AWAITING_PRICE_NODE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // y 2100 lies below the 2000-pixel root, so no node is hit. The state stays on
        // AWAITING_PRICE_NODE and a log line names the coordinates.
        service.overlayView!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 540f, 2100f, 0))
        val center = bounds(price)
        // The centre tap is repeated, advancing the looper 100 ms each time, until the state
        // reaches IDLE. The ?. tolerates the overlay already being gone.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            service.overlayView?.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, center.exactCenterX(), center.exactCenterY(), 0))
            ServiceState.mappingStateFlow.value == MappingState.IDLE
        }
        assertEquals("com.broker.app:id/price", runBlocking { service.tradingRepository.getConfigSync() }!!.priceNodeId)
        assertTrue(runBlocking { service.logRepository.getRecentLogs().first() }.any { it.message.startsWith("Ningún elemento en (540, 2100)") })
    }

    @Test fun cancelDuringTheCountdownStoresNothing() {
        connect()
        ServiceState.startMapping(MappingState.AWAITING_EQUITY_NODE)
        // At 2.5 s the countdown panel shows its text in child 0 and the cancel button in child 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500))
        val panel = service.overlayView!!
        assertTrue((panel.getChildAt(0) as TextView).text.contains("Mapeo en 3s"))
        (panel.getChildAt(1) as Button).performClick()
        // Cancelling returns to IDLE at once. The later six-second idle shows that the overlay
        // goes away and that no node is saved.
        assertEquals(MappingState.IDLE, ServiceState.mappingStateFlow.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertNull(service.overlayView)
        assertTrue(runBlocking { service.mappedNodesRepository.loadNodes() }.isEmpty())
    }

    @Test fun scalpingClicksBuyThenSellAndUpdatesTheChallenge() {
        startMappedWithScalping()
        runBlocking { service.challengeManager.enrollInChallenge("SANDBOX") }
        // Trace: 100.00 sets the starting price, the drop to 99.40 clicks buy only, and 100.20
        // clicks sell. Each click posts an "✅ Orden Ejecutada" notification.
        cycle("100.00")
        cycle("99.40")
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(buy).performedActions)
        assertTrue(shadowOf(sell).performedActions.isEmpty())
        cycle("100.20")
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(sell).performedActions)
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(buy).performedActions)
        assertEquals(listOf("✅ Orden Ejecutada", "✅ Orden Ejecutada"), notificationTitles())
        val logs = runBlocking { service.logRepository.getRecentLogs().first() }
        // Logs come newest first, so the sell at 100.2 precedes the buy at 99.4.
        assertEquals(listOf(100.2, 99.4), logs.filter { it.eventType == "ORDER" }.map { it.price })
        val challenge = runBlocking { DatabaseModule.provideAppDatabase(context).challengeDao().getAllChallenges().first() }.single()
        // The on-screen equity of 10,000 meets the SANDBOX target, which is 5,500 in
        // ChallengesAndPoolTest, so the challenge passes.
        assertEquals(10_000.0 to "PASSED", challenge.currentEquity to challenge.status)
    }

    @Test fun savedSimulationModeHoldsFromTheStartWithoutClicking() {
        // Simulation mode here comes from the saved config rather than from setting ServiceState
        // directly.
        startMappedWithScalping(TradingConfig(isActive = true, isSimulationMode = true))
        cycle("100.00")
        cycle("99.40")
        cycle("100.20")
        assertTrue(shadowOf(buy).performedActions.isEmpty() && shadowOf(sell).performedActions.isEmpty())
        assertEquals(2, ServiceState.simTradeCount)
        // One simulated round trip: 100 × (100.2 − 99.4) / 99.4 ≈ 0.805. The buy and the sell
        // count as two trades.
        assertEquals(100.0 * (100.2 - 99.4) / 99.4, ServiceState.simTotalProfit, 1e-9)
    }

    @Test fun externalVisionTakesThePriceAndPlacesTheOrdersOnTheServer() {
        // The server answers the three prices in turn. Its port is saved through
        // VisionServerConfig before the service starts.
        val (server, port) = startVisionStandIn("100.0", "99.4", "100.2")
        try {
            VisionServerConfig.saveServerConfig(context, "127.0.0.1", port)
            startMappedWithScalping()
            ServiceState.useExternalVision = true
            // With external vision on, each cycle takes its price from the server instead of the
            // price node.
            repeat(3) { runBlocking { service.tradingCycle() } }
            assertTrue(shadowOf(buy).performedActions.isEmpty() && shadowOf(sell).performedActions.isEmpty())
            val orders = runBlocking { service.logRepository.getRecentLogs().first() }.filter { it.eventType == "ORDER" }
            // Both orders are logged at the server prices, newest first, while neither node
            // receives a click.
            assertEquals(listOf("Orden de VENTA ejecutada" to 100.2, "Orden de COMPRA ejecutada" to 99.4), orders.map { it.message to it.price })
            assertEquals("bullish" to "BUY", ServiceState.currentTrend to ServiceState.currentPcSignal)
        } finally {
            // Runs even if an assertion fails, so the server and the shared flag do not leak into
            // other tests.
            server.destroy()
            ServiceState.useExternalVision = false
        }
    }

    @Test fun equityUnderTheLimitStopsTheBotAndNotifies() {
        // maxDrawdown is 500; equity falls from 10,000 to 9,400, a loss of 600, which is over the
        // limit.
        startMappedWithScalping(TradingConfig(isActive = true, maxDrawdown = 500.0))
        cycle("100.00", "Equidad: 10,000.00")
        cycle("99.40", "Equidad: 9,400.00")
        // The stop is written to the config as isActive false. The same drop to 99.40 that clicked
        // buy in the scalping test clicks nothing here.
        assertFalse(runBlocking { service.tradingRepository.getConfigSync() }!!.isActive)
        assertEquals(listOf("⚠️ Bot Detenido"), notificationTitles())
        cycle("99.00")
        // Once stopped, a further cycle still clicks nothing.
        assertTrue(shadowOf(buy).performedActions.isEmpty())
    }
}
