/*
 * Sends every outgoing request to the vision server address stored in preferences. The address is
 * read fresh on each call, so a newly saved IP or port applies to the next request without
 * rebuilding Retrofit.
 */
package com.rallarex.trader.di

import android.content.SharedPreferences
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class DynamicBaseUrlInterceptor(private val prefs: SharedPreferences) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val serverIp = prefs.getString(NetworkModule.KEY_SERVER_IP, NetworkModule.DEFAULT_IP) ?: NetworkModule.DEFAULT_IP
        val serverPort = prefs.getInt(NetworkModule.KEY_SERVER_PORT, NetworkModule.DEFAULT_PORT)

        // If the stored IP does not form a valid URL, the request goes on unchanged to the
        // placeholder base URL. The scheme is always http.
        val newUrl = "http://$serverIp:$serverPort/".toHttpUrlOrNull() ?: return chain.proceed(request)
        
        // Only the scheme, host and port are replaced, so the path and query stay as Retrofit
        // built them.
        val newFullUrl = request.url.newBuilder()
            .scheme(newUrl.scheme)
            .host(newUrl.host)
            .port(newUrl.port)
            .build()
            
        request = request.newBuilder()
            .url(newFullUrl)
            .build()
            
        return chain.proceed(request)
    }
}
