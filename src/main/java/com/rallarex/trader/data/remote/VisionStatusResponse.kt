/*
 * Holds the fields of a vision service status reply.
 */
package com.rallarex.trader.data.remote

data class VisionStatusResponse(
    val calibrated: Boolean,
    val paused: Boolean,
    val pause_reason: String?,
    val timeframe: String?,
    val status: String,
    val frame_count: Int
)
