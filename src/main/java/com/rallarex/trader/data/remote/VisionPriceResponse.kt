/*
 * Holds a price reply: three doubles, a paused flag, several strings, and a nullable timeframe and
 * pause_reason.
 */
package com.rallarex.trader.data.remote

data class VisionPriceResponse(
    val price: Double,
    val ask: Double,
    val bid: Double,
    val timer: String,
    val status: String,
    val paused: Boolean,
    val timeframe: String?,
    val pause_reason: String?,  
    val timestamp: String
)
