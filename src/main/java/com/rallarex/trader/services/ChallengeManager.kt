/*
 * Runs the user's trading challenge. Enrolling spends KAI points and sends any paid cost to the
 * funding pool. It then stores a challenge built from a fixed template. Equity updates move the
 * active challenge's peak balance forward and settle it as FAILED when the drop from the peak
 * reaches the drawdown limit, or PASSED at the profit target. A challenge only advances while its
 * status is ACTIVE, so one that has failed or passed stays frozen.
 */
package com.rallarex.trader.services

import com.rallarex.trader.data.local.entities.Challenge
import com.rallarex.trader.data.points.KaiPointsManager
import com.rallarex.trader.data.repository.ChallengeRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.firstOrNull

@Singleton
class ChallengeManager @Inject constructor(
    private val repository: ChallengeRepository,
    private val pointsManager: KaiPointsManager,
    private val fundingPoolManager: FundingPoolManager
) {
    /**
     * Point cost of each challenge type. The sandbox is free.
     */
    companion object {
        const val COST_SANDBOX = 0
        const val COST_STARTER_10K = 100
        const val COST_ELITE_50K = 500
    }

    suspend fun updateProgress(currentEquity: Double) {
        // Takes only the first value from the active-challenge flow. It returns quietly when none
        // exists.
        val active = repository.getActiveChallenge().firstOrNull() ?: return
        if (active.status != "ACTIVE") return

        // 1. Calculate new equity
        var updated = active.copy(currentEquity = currentEquity)
        // The peak only ever rises, which makes the drawdown below trail the highest equity
        // reached.
        if (currentEquity > updated.peakBalance) {
            updated = updated.copy(peakBalance = currentEquity)
        }

        // 2. Check drawdown from the peak balance
        val drawdown = updated.peakBalance - currentEquity
        // Failure is checked first and wins. For a Starter with peak 12,500 and equity 11,200, the
        // drawdown is 1,300 ≥ 1,000, so it is FAILED even though it is above the 11,000 target.
        if (drawdown >= updated.maxDrawdownLimit) {
            updated = updated.copy(status = "FAILED")
        } 
        // 3. Check Profit Target
        else if (currentEquity >= active.initialBalance + active.profitTarget) {
            updated = updated.copy(status = "PASSED")
        }

        // Saved on every call, even when only equity or peak changed.
        repository.updateChallenge(updated)
    }

    suspend fun enrollInChallenge(type: String): Result<Unit> {
        // Any unrecognized type string falls through to the sandbox cost and, below, the sandbox
        // template.
        val cost = when(type) {
            "STARTER_10K" -> COST_STARTER_10K
            "ELITE_50K" -> COST_ELITE_50K
            else -> COST_SANDBOX
        }
        
        // Points are spent first. If spendPoints returns false, nothing has been stored or
        // contributed yet.
        if (!pointsManager.spendPoints(cost)) {
            return Result.failure(Exception("Puntos Insuficientes ($cost KAI requeridos)"))
        }

        // Route the enrollment cost to the funding pool
        if (cost > 0) {
            // Only paid enrollments add to the pool, which receives the point cost as a Double
            // amount.
            fundingPoolManager.processContribution(cost.toDouble())
        }

        // Each template starts equity and peak at the initial balance, so drawdown is zero on day
        // one.
        val challenge = when(type) {
            "STARTER_10K" -> Challenge(
                name = "Kairós Starter $10K",
                initialBalance = 10000.0,
                currentEquity = 10000.0,
                peakBalance = 10000.0,
                maxDrawdownLimit = 1000.0, // 10%
                dailyDrawdownLimit = 500.0, // 5%
                profitTarget = 1000.0, // 10%
                type = "FIRM_PHASE_1"
            )
            "ELITE_50K" -> Challenge(
                name = "Kairós Elite $50K",
                initialBalance = 50000.0,
                currentEquity = 50000.0,
                peakBalance = 50000.0,
                maxDrawdownLimit = 4000.0, // 8%
                dailyDrawdownLimit = 2500.0, // 5%
                profitTarget = 5000.0, // 10%
                type = "FIRM_PHASE_1"
            )
            else -> Challenge(
                name = "Sandbox Training",
                initialBalance = 5000.0,
                currentEquity = 5000.0,
                peakBalance = 5000.0,
                maxDrawdownLimit = 500.0,
                dailyDrawdownLimit = 250.0,
                profitTarget = 500.0,
                type = "SANDBOX"
            )
        }
        
        repository.createChallenge(challenge)
        // Success only means points were spent and the challenge was handed to the repository.
        return Result.success(Unit)
    }
}
