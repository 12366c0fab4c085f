/*
 * Wraps a DAO that holds one trading configuration. It exposes the configuration as a Flow, takes
 * one-shot snapshots of it, and writes whole records. updateMapping reads a snapshot, falls back
 * to a default TradingConfig when none is stored, replaces only the node ids passed in, and writes
 * the merged copy back through saveConfig.
 */
package com.rallarex.trader.data.repository

import com.rallarex.trader.data.local.TradingConfig
import com.rallarex.trader.data.local.TradingConfigDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/**
 * All injection points share this single instance.
 */
@Singleton
class TradingRepository @Inject constructor(
    private val tradingConfigDao: TradingConfigDao
) {
    /**
     * Flujo reactivo de la configuración.
     */
    fun getConfig(): Flow<TradingConfig?> {
        return tradingConfigDao.getConfig()
    }
    
    /**
     * Guarda la configuración completa.
     */
    suspend fun saveConfig(config: TradingConfig) {
        tradingConfigDao.insertConfig(config)
    }
    
    /**
     * Obtiene la configuración de forma síncrona.
     */
    suspend fun getConfigSync(): TradingConfig? {
        // firstOrNull suspends until the DAO flow emits once and then stops collecting; it gives
        // null when nothing is stored.
        return tradingConfigDao.getConfig().firstOrNull()
    }
    
    /**
     * Actualiza un campo específico preservando el resto.
     */
    suspend fun updateMapping(
        priceNodeId: String? = null,
        buyNodeId: String? = null,
        sellNodeId: String? = null,
        equityNodeId: String? = null
    ) {
        // With no stored row, the first mapping call builds and saves a default record.
        val current = getConfigSync() ?: TradingConfig()
        // A null argument keeps the stored value, so a null cannot clear a field; for example,
        // passing only buyNodeId changes just buyButtonNodeId.
        val updated = current.copy(
            priceNodeId = priceNodeId ?: current.priceNodeId,
            buyButtonNodeId = buyNodeId ?: current.buyButtonNodeId,
            sellButtonNodeId = sellNodeId ?: current.sellButtonNodeId,
            equityNodeId = equityNodeId ?: current.equityNodeId
        )
        saveConfig(updated)
    }
}
