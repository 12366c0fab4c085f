/*
 * Exercises ChallengeManager with real repositories on an in-memory database. It checks that
 * enrollment is paid in Kai points and split into the funding pool, that payouts are bounded by
 * the reserve, and that a challenge fails or passes as equity moves.
 */
package com.rallarex.trader

import com.rallarex.trader.data.points.KaiPointsManager
import com.rallarex.trader.data.repository.ChallengeRepository
import com.rallarex.trader.services.ChallengeManager
import com.rallarex.trader.services.FundingPoolManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChallengesAndPoolTest {
    private val db = inMemoryDb()
    private val points = KaiPointsManager()
    private val pool = FundingPoolManager(db.fundingPoolDao())
    private val repository = ChallengeRepository(db.challengeDao())
    private val manager = ChallengeManager(repository, points, pool)

    /**
     * 99 points fall short of the 100 that STARTER_10K costs. The enrollment is refused with a
     * message, and no points, pool row or challenge change.
     */
    @Test fun enrollmentIsPaidInKaiPointsAndSplitIntoThePool() = runBlocking {
        points.awardPoints(99, "test")
        val refused = manager.enrollInChallenge("STARTER_10K")
        assertEquals("Puntos Insuficientes (100 KAI requeridos)", refused.exceptionOrNull()?.message)
        assertEquals(99, points.points.value)
        assertNull(pool.poolStats.first())
        assertTrue(repository.allChallenges.first().isEmpty())

        points.awardPoints(1, "test")
        assertTrue(manager.enrollInChallenge("STARTER_10K").isSuccess)
        assertEquals(0, points.points.value)
        val challenge = repository.activeChallenge.first()!!
        assertEquals(10_000.0, challenge.currentEquity, 0.0)
        assertEquals(500.0, challenge.dailyDrawdownLimit, 0.0)
        val stats = pool.poolStats.first()!!
        // The 100 points are split 80 into the payout reserve and 20 into platform revenue.
        assertEquals(listOf(100.0, 80.0, 20.0), listOf(stats.totalAccumulatedPoints, stats.payoutReserve, stats.platformRevenue))

        // 500 exceeds the 80 reserve, so nothing changes. A payout of 30 then leaves 50 in the
        // reserve and records 30 as paid out.
        pool.registerPayout(500.0)
        assertEquals(80.0, pool.poolStats.first()!!.payoutReserve, 0.0)
        pool.registerPayout(30.0)
        assertEquals(listOf(50.0, 30.0), pool.poolStats.first()!!.let { listOf(it.payoutReserve, it.totalPaidOut) })
    }

    @Test fun progressFailsOnDrawdownFromThePeakAndPassesOnTheTarget() = runBlocking {
        points.awardPoints(100, "test")
        assertTrue(manager.enrollInChallenge("STARTER_10K").isSuccess)
        // 10,500 raises the peak. The drop to 9,500 is 1,000 below that peak, more than the 500
        // limit, so the challenge fails and is no longer active.
        manager.updateProgress(10_500.0)
        assertEquals(10_500.0, repository.activeChallenge.first()!!.peakBalance, 0.0)
        manager.updateProgress(9_500.0)
        assertNull(repository.activeChallenge.first())
        assertEquals("FAILED", repository.allChallenges.first().single().status)

        // SANDBOX enrolls with no points left. Equity of 5,499 leaves it active, and 5,500 passes
        // it.
        assertTrue(manager.enrollInChallenge("SANDBOX").isSuccess)
        manager.updateProgress(5_499.0)
        assertEquals("ACTIVE", repository.activeChallenge.first()!!.status)
        manager.updateProgress(5_500.0)
        assertEquals(setOf("FAILED", "PASSED"), repository.allChallenges.first().map { it.status }.toSet())
    }
}
