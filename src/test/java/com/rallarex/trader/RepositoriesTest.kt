/*
 * Exercises the data layer on an in-memory Room database under Robolectric. It covers the
 * TradingRepository save, observe and update path, RiskViewModel saving through that repository
 * and marking onboarding, OnboardingManager step counting, and SocialRepository copy trading and
 * leaderboards. JUnit builds a new instance per test, so every test gets its own empty database.
 * One test sets the global ServiceState.isSimulationMode and must reset it before it ends.
 */
package com.rallarex.trader

import androidx.test.core.app.ApplicationProvider
import com.rallarex.trader.data.local.TradingConfig
import com.rallarex.trader.data.onboarding.OnboardingManager
import com.rallarex.trader.data.repository.TradingRepository
import com.rallarex.trader.data.risk.RiskProfile
import com.rallarex.trader.data.social.CopyMode
import com.rallarex.trader.data.social.LeaderboardPeriod
import com.rallarex.trader.data.social.SocialRepository
import com.rallarex.trader.services.ServiceState
import com.rallarex.trader.ui.risk.RiskViewModel
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    /**
     * Created per test instance, so rows written by one test are never seen by another.
     */
    private val db = inMemoryDb()
    private val trading = TradingRepository(db.tradingConfigDao())

    @Test fun configIsSavedObservedAndUpdatedThroughTheCopiedDao() = runBlocking {
        // Room names its generated implementation after the DAO interface with an _Impl suffix;
        // this checks that the generated class is the one in use.
        assertEquals("TradingConfigDao_Impl", db.tradingConfigDao().javaClass.simpleName)
        // The flow first emits null for the empty table, and onEach saves a row on that null so
        // the flow emits again. take(2) ends collection after that second value; without it toList
        // would wait forever on a flow that never completes.
        val seen = trading.getConfig()
            .onEach { if (it == null) trading.saveConfig(TradingConfig(maxDrawdown = 500.0, targetPackageName = "com.broker")) }
            .take(2).toList()
        assertNull(seen[0])
        assertEquals(500.0, seen[1]!!.maxDrawdown, 0.0)

        // Each call names only one node id; the assertions below show that the other ids,
        // targetPackageName and maxDrawdown keep their stored values, and sellButtonNodeId stays
        // at its empty default.
        trading.updateMapping(priceNodeId = "com.broker:id/price")
        trading.updateMapping(buyNodeId = "com.broker:id/buy")
        val config = trading.getConfigSync()!!
        assertEquals(listOf("com.broker:id/price", "com.broker:id/buy", ""), listOf(config.priceNodeId, config.buyButtonNodeId, config.sellButtonNodeId))
        assertEquals("com.broker", config.targetPackageName)
        assertEquals(500.0, config.maxDrawdown, 0.0)
    }

    /**
     * saveSettings runs asynchronously, so waitFor pumps the main looper until the onboarding flag
     * flips, which marks the save as finished.
     */
    @Test fun riskSettingsAreSavedAndMarkOnboarding() {
        val onboarding = OnboardingManager(ApplicationProvider.getApplicationContext())
        val viewModel = RiskViewModel(trading, onboarding)
        viewModel.selectProfile(RiskProfile.AGGRESSIVE)
        viewModel.toggleSimulationMode(true)
        viewModel.updateMaxDrawdown(2_000.0)
        viewModel.saveSettings()
        waitFor { onboarding.state.value.hasConfiguredRisk }
        val saved = runBlocking { trading.getConfigSync() }!!
        assertEquals("AGGRESSIVE", saved.selectedRiskProfile)
        // Saving also sets the process-wide ServiceState flag, not just the stored row.
        assertTrue(saved.isSimulationMode && ServiceState.isSimulationMode)
        // The drawdown set through the view model lands in hedgingMaxDrawdown, not maxDrawdown.
        assertEquals(2_000.0, saved.hedgingMaxDrawdown, 0.0)
        // Reset so later tests in the same process do not start in simulation mode; the flush then
        // runs the Compose apply step that this write posts.
        ServiceState.isSimulationMode = false
        flushComposeState()
    }

    @Test fun onboardingCompletesItselfAfterTheThreeSteps() {
        val onboarding = OnboardingManager(ApplicationProvider.getApplicationContext())
        onboarding.markMappingComplete()
        onboarding.markRiskConfigured()
        // Two of the three steps are not enough; completion flips only on the third mark.
        assertFalse(onboarding.state.value.hasCompletedOnboarding)
        onboarding.markStrategySelected()
        assertTrue(onboarding.state.value.hasCompletedOnboarding)
        // A second manager built from the same context reads 3 steps, so the progress is stored
        // outside the first instance.
        assertEquals(3, OnboardingManager(ApplicationProvider.getApplicationContext()).state.value.completedSteps)
    }

    @Test fun copyTradingAndLeaderboardByPeriod() = runBlocking {
        val social = SocialRepository()
        // startCopying returns a Result, and getOrThrow fails the test if copying was refused.
        val copy = social.startCopying("3", 250.0, CopyMode.MIRROR).getOrThrow()
        assertEquals(listOf(250.0 to CopyMode.MIRROR), social.following.value.map { it.allocatedAmount to it.copyMode })
        social.stopCopying(copy.id)
        assertTrue(social.following.value.isEmpty())
        // The monthly board lists five traders in this rank order, while the daily board is empty.
        assertEquals(listOf("CryptoMaster", "BitcoinBull", "ScalpingPro", "GridMaster", "DCAKing"),
            social.getLeaderboard(LeaderboardPeriod.MONTHLY).map { it.trader.displayName })
        assertTrue(social.getLeaderboard(LeaderboardPeriod.DAILY).isEmpty())
    }
}
