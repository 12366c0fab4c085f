package com.rallarex.trader.data.repository

import com.rallarex.trader.data.local.TradingLog
import com.rallarex.trader.data.local.TradingLogDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Registro de eventos de trading en Room.
 */
@Singleton
class LogRepository @Inject constructor(
    private val tradingLogDao: TradingLogDao
) {
    /** The newest 50 logs, newest first. */
    fun getRecentLogs(): Flow<List<TradingLog>> = tradingLogDao.getRecentLogs()

    suspend fun logEvent(type: String, message: String, details: String? = null, price: Double? = null) {
        tradingLogDao.insertLog(
            TradingLog(
                timestamp = System.currentTimeMillis(),
                eventType = type,
                message = message,
                price = price,
                details = details
            )
        )
    }
}
