package com.rallarex.trader.ui.social

import java.util.UUID

/**
 * By default each post gets a random UUID id. copy() keeps it, so likes and unlocks match posts by
 * it.
 */
data class StrategyPost(
    val id: String = UUID.randomUUID().toString(),
    val author: String,
    val title: String,
    val description: String,
    val code: String, // Código fuente visible
    val language: StrategyLanguage,
    val likes: Int = 0,
    val price: Double = 0.0, // 0.0 = Gratis
    val isUnlocked: Boolean = true // Simulación: falso si es de pago y no compraste
)
