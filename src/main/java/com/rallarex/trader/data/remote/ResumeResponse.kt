/*
 * Result of the resume call, where message is required and timeframe may be null.
 */
package com.rallarex.trader.data.remote

data class ResumeResponse(
    val success: Boolean,
    val message: String,
    val timeframe: String?
)
