/*
 * Sets up networking for the vision server API. It provides the preferences file that holds the
 * server address, an OkHttp client and a Retrofit instance with a Gson converter. The Retrofit
 * base URL is only a placeholder, because the client's first interceptor rewrites each request's
 * host and port from those preferences. The API interface is created from that Retrofit instance,
 * so every call passes through the rewrite.
 */
package com.rallarex.trader.di

import android.content.Context
import android.content.SharedPreferences
import com.rallarex.trader.data.remote.KairosVisionApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * DynamicBaseUrlInterceptor reads these keys and defaults, and VisionServerConfig the same
     * file, keys and defaults.
     */
    private const val PREFS_NAME = "kairos_vision_prefs"
    internal const val KEY_SERVER_IP = "vision_server_ip"
    internal const val KEY_SERVER_PORT = "vision_server_port"
    /**
     * Used whenever no IP has been saved yet, and also when the stored value reads back as null.
     */
    internal const val DEFAULT_IP = "192.168.1.100"
    internal const val DEFAULT_PORT = 5556

    @Provides
    @Singleton
    fun provideVisionPreferences(@ApplicationContext context: Context): SharedPreferences {
        // This is the only SharedPreferences binding in these modules, so the client below
        // receives the vision preferences file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(prefs: SharedPreferences): OkHttpClient {
        val logging = HttpLoggingInterceptor().apply {
            // BODY logs full request and response bodies, including headers.
            level = HttpLoggingInterceptor.Level.BODY
        }
        
        // Application interceptors run in the order they are added. The URL rewrite comes first,
        // so the logger sees the real server address, not the placeholder.
        return OkHttpClient.Builder()
            .addInterceptor(DynamicBaseUrlInterceptor(prefs))
            .addInterceptor(logging)
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("http://127.0.0.1/") // Placeholder base URL
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideKairosVisionApi(retrofit: Retrofit): KairosVisionApi {
        return retrofit.create(KairosVisionApi::class.java)
    }
}
