/*
 * Outcome of one trailing-stop price update: not running, still open with stop and P&L, or stopped
 * out.
 */
package com.rallarex.trader.data.risk

sealed class TrailingResult {
    object Inactive : TrailingResult()
    data class Active(val stopLoss: Double, val currentPnL: Double) : TrailingResult()
    data class StopHit(val stopPrice: Double, val finalPnL: Double) : TrailingResult()
}
