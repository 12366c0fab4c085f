/*
 * Holds a health reply made of a status string and an integer frame value.
 */
package com.rallarex.trader.data.remote

data class VisionHealthResponse(
    val status: String,
    val frame: Int
)
