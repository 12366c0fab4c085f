/*
 * Exposes the repository's recent logs as a StateFlow for LogsScreen, starting with an empty list
 * until the first emission.
 */
package com.rallarex.trader.ui.logs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rallarex.trader.data.local.TradingLog
import com.rallarex.trader.data.repository.LogRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class LogsViewModel @Inject constructor(
    logRepository: LogRepository
) : ViewModel() {

    /** The newest logs first. */
    val logs: StateFlow<List<TradingLog>> = logRepository.getRecentLogs()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
}
