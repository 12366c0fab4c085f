package com.rallarex.trader.data.remote

// Trading signal response
data class TradingSignalResponse(
    val success: Boolean,
    val action: String? = null,
    val reason: String? = null,      // Alasan sinyal
    val strength: Int? = null,       // Kekuatan sinyal
    val error: String? = null        // Error message
)
