package com.rallarex.trader.services

import com.rallarex.trader.data.local.dao.FundingPoolDao
import com.rallarex.trader.data.local.entities.FundingPool
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class FundingPoolManager @Inject constructor(
    private val poolDao: FundingPoolDao
) {
    val poolStats: Flow<FundingPool?> = poolDao.getPool()

    /**
     * Procesa una nueva contribución de un usuario.
     * 80% -> payoutReserve
     * 20% -> platformRevenue
     */
    suspend fun processContribution(amount: Double) {
        // With no stored row, a default FundingPool is used, so the first contribution creates the
        // pool.
        val current = poolDao.getPoolSync() ?: FundingPool()
        
        // Fixed 80/20 split: 100.0 adds 80.0 to payoutReserve and 20.0 to platformRevenue, while
        // the full 100.0 goes to totalAccumulatedPoints.
        val toReserve = amount * 0.80
        val toRevenue = amount * 0.20

        poolDao.updatePool(
            current.copy(
                totalAccumulatedPoints = current.totalAccumulatedPoints + amount,
                payoutReserve = current.payoutReserve + toReserve,
                platformRevenue = current.platformRevenue + toRevenue,
                lastUpdate = System.currentTimeMillis()
            )
        )
    }

    /**
     * Registra un pago con cargo a la reserva, si alcanza.
     */
    suspend fun registerPayout(amount: Double) {
        // With no stored pool, or a payout larger than the reserve, nothing is written and the
        // payout is dropped without error.
        val current = poolDao.getPoolSync() ?: return
        if (current.payoutReserve >= amount) {
            poolDao.updatePool(
                current.copy(
                    payoutReserve = current.payoutReserve - amount,
                    totalPaidOut = current.totalPaidOut + amount,
                    lastUpdate = System.currentTimeMillis()
                )
            )
        }
    }
}
