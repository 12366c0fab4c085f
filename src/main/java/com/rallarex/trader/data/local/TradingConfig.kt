package com.rallarex.trader.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One-row table: id defaults to 1 and getConfig reads only id 1, so a save with any other id
 * writes a row that is never read.
 */
@Entity(tableName = "trading_config")
data class TradingConfig(
    @PrimaryKey val id: Int = 1,
    val targetPackageName: String = "",
    val priceNodeId: String = "",
    val buyButtonNodeId: String = "",
    val sellButtonNodeId: String = "",
    val equityNodeId: String = "",
    val maxDailyLoss: Double = 0.0,
    val maxDrawdown: Double = 0.0,
    val isActive: Boolean = false,
    val selectedRiskProfile: String = "MODERATE", // Nombre del perfil de riesgo
    val isCustomRiskConfig: Boolean = false, // True si usa config personalizado en lugar de preset
    val customRiskPercent: Float = 3.0f,
    val customStopLossPercent: Float = 2.0f,
    val customTakeProfitPercent: Float = 4.0f,
    val trailingType: String = "DYNAMIC",
    val trailingDistance: Float = 1.0f,
    val isSimulationMode: Boolean = false, // Modo simulación
    val challengeCost: Double = 0.0, // Costo de la challenge
    val hedgingMaxDrawdown: Double = 0.0, // Máximo Drawdown para hedging
    val hedgingEnabled: Boolean = false // Habilitar hedging
)
