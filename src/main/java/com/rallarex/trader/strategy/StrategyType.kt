package com.rallarex.trader.strategy

/**
 * Tipo de estrategia para clasificación.
 */
enum class StrategyType {
    /**
     * Used for classification; the engine copies it into Active and the activation log.
     */
    SCALPING,      // Scalping rápido
    DCA,           // Dollar Cost Averaging
    BREAKOUT,      // Breakout trading
    RSI,           // Operar por RSI
    GRID,          // Grid trading
    LORENTZIAN,    // K-NN Lorentziano
    CUSTOM         // Estrategia personalizada
}
