package com.rallarex.trader.ui.strategy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rallarex.trader.data.onboarding.OnboardingManager
import com.rallarex.trader.data.repository.LogRepository
import com.rallarex.trader.strategy.StrategyConfig
import com.rallarex.trader.strategy.StrategyEngine
import com.rallarex.trader.strategy.StrategyState
import com.rallarex.trader.strategy.StrategyType
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class StrategyViewModel @Inject constructor(
    private val strategyEngine: StrategyEngine,
    private val logRepository: LogRepository,
    private val onboardingManager: OnboardingManager
) : ViewModel() {

    val strategyState: StateFlow<StrategyState> = strategyEngine.strategyState

    fun activateStrategy(type: StrategyType, parameters: Map<String, Any>) {
        // Work is cancelled if the ViewModel is cleared before it finishes.
        viewModelScope.launch {
            try {
                // Types with no branch here return without setting a strategy, marking onboarding
                // or logging anything.
                val strategy: com.rallarex.trader.strategy.TradingStrategy = when (type) {
                    StrategyType.SCALPING -> com.rallarex.trader.strategy.impl.ScalpingStrategy()
                    StrategyType.DCA -> com.rallarex.trader.strategy.impl.DCAStrategy()
                    StrategyType.BREAKOUT -> com.rallarex.trader.strategy.impl.BreakoutStrategy()
                    StrategyType.GRID -> com.rallarex.trader.strategy.impl.GridStrategy()
                    StrategyType.LORENTZIAN -> com.rallarex.trader.strategy.impl.LorentzianStrategy()
                    else -> return@launch
                }

                val config = StrategyConfig(
                    strategyType = type,
                    isActive = true,
                    parameters = parameters
                )

                strategyEngine.setStrategy(strategy, config)
                // This runs only if setStrategy returned without throwing, so a failed activation
                // never counts as a selection.
                onboardingManager.markStrategySelected()
            } catch (e: Exception) {
                // Failures are only logged, with the stack trace cut to its first 500 characters.
                // The caller gets no result.
                logRepository.logEvent(
                    type = "ERROR",
                    message = "Error activando estrategia ${type.name}: ${e.message}",
                    details = e.stackTraceToString().take(500)
                )
            }
        }
    }

    fun deactivateStrategy() {
        viewModelScope.launch {
            strategyEngine.deactivateStrategy()
        }
    }
}
