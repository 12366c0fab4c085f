/*
 * Exposes the funding pool statistics from FundingPoolManager to the UI as a StateFlow tied to
 * this view model's lifetime.
 */
package com.rallarex.trader.ui.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rallarex.trader.data.local.entities.FundingPool
import com.rallarex.trader.services.FundingPoolManager
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class FundingStatsViewModel @Inject constructor(
    private val fundingPoolManager: FundingPoolManager
) : ViewModel() {

    /**
     * Holds null until the manager's flow first emits, and keeps collecting for 5000 ms after the
     * last subscriber leaves, so a quick resubscribe reuses the running upstream.
     */
    val poolStats: StateFlow<FundingPool?> = fundingPoolManager.poolStats
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )
}
