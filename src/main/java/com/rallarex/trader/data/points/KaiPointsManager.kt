package com.rallarex.trader.data.points

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manages gamified Kai Points.
 */
@Singleton
class KaiPointsManager @Inject constructor() {
    
    /**
     * Held only in memory, so the balance starts at 0 on each process start.
     */
    private val _points = MutableStateFlow(0)
    val points: StateFlow<Int> = _points.asStateFlow()
    
    /**
     * Adds points to the balance and logs the reason.
     */
    fun awardPoints(amount: Int, reason: String) {
        _points.value += amount
        println("Awarded $amount Kai Points for: $reason")
    }
    
    /**
     * Deducts points if the balance covers the amount.
     */
    fun spendPoints(amount: Int): Boolean {
        // An exact balance is accepted: 10 minus 10 leaves 0 and returns true. On false the
        // balance is unchanged.
        if (_points.value >= amount) {
            _points.value -= amount
            return true
        }
        return false
    }
}
