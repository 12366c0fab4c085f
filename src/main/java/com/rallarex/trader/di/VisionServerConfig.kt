/*
 * Lets settings code write and read the vision server address in the same preferences file, under
 * the same keys, that NetworkModule provides. Because the interceptor reads those keys on every
 * request, saving here redirects the API calls that follow.
 */
package com.rallarex.trader.di

import android.content.Context

object VisionServerConfig {
    private const val PREFS_NAME = "kairos_vision_prefs"
    private const val KEY_SERVER_IP = "vision_server_ip"
    private const val KEY_SERVER_PORT = "vision_server_port"

    fun saveServerConfig(context: Context, ip: String, port: Int) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // apply writes to disk in the background, but the in-memory values change at once. The
        // next intercepted request therefore already uses the new address.
        prefs.edit()
            .putString(KEY_SERVER_IP, ip)
            .putInt(KEY_SERVER_PORT, port)
            .apply()
    }

    fun getServerConfig(context: Context): Pair<String, Int> {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Falls back to the same defaults as the interceptor, so both report the same address when
        // nothing is saved.
        val ip = prefs.getString(KEY_SERVER_IP, NetworkModule.DEFAULT_IP) ?: NetworkModule.DEFAULT_IP
        val port = prefs.getInt(KEY_SERVER_PORT, NetworkModule.DEFAULT_PORT)
        return Pair(ip, port)
    }
}
