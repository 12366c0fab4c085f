/*
 * Holds at most one TradingStrategy at a time and routes market snapshots to it. setStrategy
 * resets any previous strategy, initializes the new one with its config, stores it, publishes
 * Active on strategyState and logs the change. deactivateStrategy resets and clears the stored
 * strategy and publishes Inactive. evaluateStrategy forwards prices and indicators to the stored
 * strategy, logs Buy and Sell signals with the current price, and turns any exception into an
 * ERROR log and a null result.
 */
package com.rallarex.trader.strategy

import com.rallarex.trader.data.repository.LogRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Motor que gestiona y evalúa la estrategia activa.
 */
@Singleton
class StrategyEngine @Inject constructor(
    private val logRepository: LogRepository
) {
    private var activeStrategy: TradingStrategy? = null
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    
    // Estados de la estrategia
    private val _strategyState = MutableStateFlow<StrategyState>(StrategyState.Inactive)
    val strategyState: StateFlow<StrategyState> = _strategyState.asStateFlow()
    
    /**
     * Activa una estrategia
     */
    suspend fun setStrategy(strategy: TradingStrategy, config: StrategyConfig) {
        // Reiniciar estrategia anterior si existe
        activeStrategy?.reset()
        
        // Inicializar nueva estrategia
        strategy.initialize(config)
        // Stored only after initialize returns, so an exception from initialize propagates to the
        // caller and leaves strategyState unchanged.
        activeStrategy = strategy
        
        _strategyState.value = StrategyState.Active(strategy.name, strategy.type)
        
        logRepository.logEvent(
            type = "STRATEGY",
            message = "Estrategia activada: ${strategy.name}",
            details = "Tipo: ${strategy.type}"
        )
    }
    
    /**
     * Desactiva la estrategia actual
     */
    suspend fun deactivateStrategy() {
        // Reset and logging happen only when a strategy is stored, but the state is set to
        // Inactive either way.
        activeStrategy?.let {
            it.reset()
            logRepository.logEvent(
                type = "STRATEGY",
                message = "Estrategia desactivada: ${it.name}"
            )
        }
        activeStrategy = null
        _strategyState.value = StrategyState.Inactive
    }
    
    /**
     * Evalúa la estrategia activa y devuelve la acción sugerida
     * @return Acción sugerida, o null si no hay estrategia activa o la evaluación falló
     */
    suspend fun evaluateStrategy(
        currentPrice: Double,
        equity: Double,
        indicators: Map<String, Double>,
        ask: Double = 0.0,
        bid: Double = 0.0,
        timer: String = "--:--"
    ): StrategyAction? {
        // With no active strategy this returns null without evaluating or logging anything.
        val strategy = activeStrategy ?: return null
        
        try {
            // Any exception here, including one thrown by the logging below, is caught and turned
            // into a null result.
            val signal = strategy.evaluate(currentPrice, equity, indicators, ask, bid, timer)
            
            // Loggear la señal
            if (signal is StrategyAction.Buy) {
                // The doubled dollar sign prints a literal dollar before the amount, so Buy(25.0)
                // logs "Señal de COMPRA: $25.0".
                logRepository.logEvent(
                    type = "STRATEGY_SIGNAL",
                    message = "Señal de COMPRA: $${signal.amount}",
                    price = currentPrice
                )
                return signal
            } else if (signal is StrategyAction.Sell) {
                logRepository.logEvent(
                    type = "STRATEGY_SIGNAL",
                    message = "Señal de VENTA: $${signal.amount}",
                    price = currentPrice
                )
                return signal
            } else if (signal is StrategyAction.Hold) {
                // NEUTRO no se registra
                return signal
            }
            return signal
        } catch (e: Exception) {
            logRepository.logEvent(
                type = "ERROR",
                message = "Error en estrategia ${strategy.name}: ${e.message}"
            )
            // Returning null lets the caller treat a failed evaluation the same as having no
            // active strategy.
            return null
        }
    }
    
    /**
     * Obtiene la estrategia actual
     */
    fun getActiveStrategy(): TradingStrategy? = activeStrategy
    
    /**
     * Verifica si hay una estrategia activa
     */
    fun hasActiveStrategy(): Boolean = activeStrategy != null
}
