/*
 * Lets the UI turn trading strategies on and off through StrategyEngine and observe the engine's
 * current state. Activation builds a fresh strategy object for the chosen type, wraps the given
 * parameters in an active StrategyConfig and hands both to the engine. Only then is the onboarding
 * step for choosing a strategy marked done. Any exception during activation is written to the log
 * repository instead of reaching the caller.
 */
package com.rallarex.trader.ui.strategy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rallarex.trader.data.onboarding.OnboardingManager
import com.rallarex.trader.data.repository.LogRepository
import com.rallarex.trader.strategy.StrategyConfig
import com.rallarex.trader.strategy.StrategyEngine
import com.rallarex.trader.strategy.StrategyState
import com.rallarex.trader.strategy.StrategyType
import com.rallarex.trader.strategy.TradingStrategy
import com.rallarex.trader.strategy.impl.BreakoutStrategy
import com.rallarex.trader.strategy.impl.DCAStrategy
import com.rallarex.trader.strategy.impl.GridStrategy
import com.rallarex.trader.strategy.impl.LorentzianStrategy
import com.rallarex.trader.strategy.impl.ScalpingStrategy
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class StrategyViewModel @Inject constructor(
    private val strategyEngine: StrategyEngine,
    private val logRepository: LogRepository,
    private val onboardingManager: OnboardingManager
) : ViewModel() {

    /**
     * Passes the engine's flow straight through, so every screen sees the same state the engine
     * holds.
     */
    val strategyState: StateFlow<StrategyState> = strategyEngine.strategyState

    fun activateStrategy(type: StrategyType, parameters: Map<String, Any>) {
        viewModelScope.launch {
            try {
                // A new instance is created on every call; any type without a branch here ends the
                // coroutine silently, with no config, engine change or log entry.
                val strategy: TradingStrategy = when (type) {
                    StrategyType.SCALPING -> ScalpingStrategy()
                    StrategyType.DCA -> DCAStrategy()
                    StrategyType.BREAKOUT -> BreakoutStrategy()
                    StrategyType.GRID -> GridStrategy()
                    StrategyType.LORENTZIAN -> LorentzianStrategy()
                    else -> return@launch
                }

                val config = StrategyConfig(
                    strategyType = type,
                    isActive = true,
                    parameters = parameters
                )

                // Runs before markStrategySelected, so if the engine throws, onboarding stays
                // unmarked and the catch below records the failure.
                strategyEngine.setStrategy(strategy, config)
                onboardingManager.markStrategySelected()
            } catch (e: Exception) {
                // The stack trace is cut to its first 500 characters to keep the log entry
                // bounded.
                logRepository.logEvent(
                    type = "ERROR",
                    message = "Error activando estrategia ${type.name}: ${e.message}",
                    details = e.stackTraceToString().take(500)
                )
            }
        }
    }

    /**
     * Launched like activation, so the call returns at once and the engine change happens
     * asynchronously.
     */
    fun deactivateStrategy() {
        viewModelScope.launch {
            strategyEngine.deactivateStrategy()
        }
    }
}
