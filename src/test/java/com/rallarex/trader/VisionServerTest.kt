/*
 * Runs the app's vision client, built as NetworkModule builds it, against the
 * stubs/VisionServer.java process started with a scripted price list. The first test walks the
 * whole script: prices in order, chart analysis, signal, buy and sell, a pause line, resume and a
 * later price. The second test points the client at a port with nothing listening and checks that
 * calls fail without throwing. The server process is kept in a field so @After can end it whether
 * or not the test passed.
 */
package com.rallarex.trader

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.rallarex.trader.data.remote.VisionConnectionState
import com.rallarex.trader.di.VisionServerConfig
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's vision client, built as NetworkModule builds it, against the stand-in in stubs/. */
@RunWith(RobolectricTestRunner::class)
class VisionServerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Held here so stop can destroy the process after every test, including failed ones.
     */
    private var server: Process? = null

    private fun startStandIn(vararg prices: String): Int = startVisionStandIn(*prices).let { (process, port) ->
        server = process
        port
    }

    @After fun stop() {
        server?.destroy()
    }

    @Test fun clientTalksToTheStandInThroughTheSavedAddress() = runBlocking {
        // The script has three prices, a PAUSE line with a reason, and 90.0. The host and port
        // saved here are what the client connects to.
        VisionServerConfig.saveServerConfig(context, "127.0.0.1", startStandIn("100.0", "101.0", "102.5", "PAUSE noticias", "90.0"))
        val vision = visionRepository()
        assertTrue(vision.testConnection())
        assertEquals(VisionConnectionState.Connected, vision.connectionState.value)
        // Three fetches return the first three scripted prices in order.
        assertEquals(listOf(100.0, 101.0, 102.5), List(3) { vision.fetchPrice()!!.price })
        val quote = vision.lastPriceData.value!!
        // The quote brackets the last price, with bid below and ask above.
        assertTrue(quote.bid < 102.5 && quote.ask > 102.5 && !quote.paused)

        val analysis = vision.getChartAnalysis()!!
        // After the three rising prices the analysis reports a bullish trend, and the last two
        // moves are in the same direction.
        assertEquals(listOf("bullish", "green", "up"), listOf(analysis.trend, analysis.last_candle, analysis.sequence_direction))
        assertEquals(2, analysis.consecutive_same)
        assertEquals("BUY", vision.getTradingSignal()!!.action)
        assertEquals(listOf(1, 1), vision.executeBuy().getOrThrow().position)
        // The position lists returned are compared as given: [1, 1] after the buy and [0, 2] after
        // the sell.
        assertEquals(listOf(0, 2), vision.executeSell().getOrThrow().position)

        val paused = vision.fetchPrice()!!
        // The pause line keeps the last price of 102.5 and marks it paused, with the text after
        // PAUSE as the reason.
        assertTrue(paused.paused && paused.price == 102.5)
        assertEquals("noticias", paused.pause_reason)
        // Orders are refused while paused, until resumeBot succeeds and the script moves on to
        // 90.0.
        assertTrue(vision.executeBuy().isFailure)
        assertTrue(vision.resumeBot())
        assertEquals(90.0, vision.fetchPrice()!!.price, 0.0)
        assertEquals("SELL", vision.getTradingSignal()!!.action)
    }

    @Test fun nothingListeningIsAnErrorAndOrdersFail() = runBlocking {
        // Binding port 0 picks a free port, and use closes the socket at once, so nothing listens
        // there afterwards.
        val closedPort = ServerSocket(0).use { it.localPort }
        VisionServerConfig.saveServerConfig(context, "127.0.0.1", closedPort)
        val vision = visionRepository()
        assertFalse(vision.testConnection())
        assertTrue(vision.connectionState.value is VisionConnectionState.Error)
        assertTrue(vision.executeBuy().isFailure && vision.executeSell().isFailure)
        // Failures come back as false, an Error state, failed Results and a null price, never as
        // exceptions.
        assertEquals(null, vision.fetchPrice())
    }
}
