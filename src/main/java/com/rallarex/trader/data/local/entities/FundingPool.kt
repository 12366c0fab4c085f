package com.rallarex.trader.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Modelo para gerenciar o Pool de Fundos e Saques.
 * Única instância para controlar o fluxo de caixa real da plataforma.
 */
@Entity(tableName = "funding_pool")
data class FundingPool(
    @PrimaryKey val id: Int = 1,
    val totalAccumulatedPoints: Double = 0.0, // Pontos totais vindo dos ganhos
    val payoutReserve: Double = 0.0,          // Reserva de valor pago vindo de ganhos (para saques)
    val platformRevenue: Double = 0.0,       // Lucro bruto da plataforma (para gastos operacionais)
    val totalPaidOut: Double = 0.0,           // Total de dinheiro físico já sacado
    val lastUpdate: Long = System.currentTimeMillis()
)
