/*
 * Models the connection status as one of three fixed states, or as an Error that carries a message
 * text.
 */
package com.rallarex.trader.data.remote

sealed class VisionConnectionState {
    object Disconnected : VisionConnectionState()
    object Connecting : VisionConnectionState()
    object Connected : VisionConnectionState()
    data class Error(val message: String) : VisionConnectionState()
}
