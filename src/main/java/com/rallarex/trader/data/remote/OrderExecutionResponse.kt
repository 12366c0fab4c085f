/*
 * Result of the buy and sell calls, with error carrying failures.
 */
package com.rallarex.trader.data.remote

data class OrderExecutionResponse(
    val success: Boolean,
    val action: String? = null,
    val position: List<Int>? = null,
    val error: String? = null
)
