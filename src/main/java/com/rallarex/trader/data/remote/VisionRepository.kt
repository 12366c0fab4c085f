/*
 * Wraps a remote vision API for a trading app, turning each HTTP call into a Boolean, a nullable
 * body or a Result, and catching every exception so none reach the caller. Two state flows are
 * shared. Connection state is written only by testConnection, fetchPrice and disconnect. The last
 * price body is set by fetchPrice and cleared by disconnect. The buy, sell, signal, analysis and
 * resume calls leave both flows untouched, so callers must read their return values. No call order
 * is required, and the state starts as Disconnected.
 */
package com.rallarex.trader.data.remote

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class VisionRepository @Inject constructor(
    private val api: KairosVisionApi
) {
    /**
     * Set to Connected or Error by testConnection and fetchPrice, and back to Disconnected only by
     * disconnect.
     */
    private val _connectionState = MutableStateFlow<VisionConnectionState>(VisionConnectionState.Disconnected)
    val connectionState: StateFlow<VisionConnectionState> = _connectionState.asStateFlow()

    private val _lastPriceData = MutableStateFlow<VisionPriceResponse?>(null)
    val lastPriceData: StateFlow<VisionPriceResponse?> = _lastPriceData.asStateFlow()

    suspend fun testConnection(): Boolean {
        return try {
            val response = api.getHealth()
            // Counts as connected only on a 2xx reply whose body status equals "healthy"; a 2xx
            // reply with any other status or no body falls to the Error branch.
            if (response.isSuccessful && response.body()?.status == "healthy") {
                _connectionState.value = VisionConnectionState.Connected
                true
            } else {
                _connectionState.value = VisionConnectionState.Error("Servidor no calibrado")
                false
            }
        } catch (e: Exception) {
            _connectionState.value = VisionConnectionState.Error(e.message ?: "Error de conexión")
            false
        }
    }

    suspend fun fetchPrice(): VisionPriceResponse? {
        return try {
            val response = api.getPrice()
            if (response.isSuccessful) {
                // A 2xx reply with an empty body still stores null here, marks Connected and
                // returns null, so a null result does not always mean an error.
                _lastPriceData.value = response.body()
                _connectionState.value = VisionConnectionState.Connected
                response.body()
            } else {
                // A non-2xx reply keeps the previous lastPriceData, and only the state records the
                // HTTP code, e.g. a 503 gives "Error 503".
                _connectionState.value = VisionConnectionState.Error("Error ${response.code()}")
                null
            }
        } catch (e: Exception) {
            _connectionState.value = VisionConnectionState.Error(e.message ?: "Error de red")
            null
        }
    }

    suspend fun executeBuy(): Result<OrderExecutionResponse> {
        return try {
            val response = api.executeBuy()
            // Success needs both a 2xx reply and success == true in the body; otherwise the body's
            // error text, or the fixed message when that is null, becomes the failure.
            if (response.isSuccessful && response.body()?.success == true) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception(response.body()?.error ?: "Error ejecutando compra"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun executeSell(): Result<OrderExecutionResponse> {
        return try {
            val response = api.executeSell()
            if (response.isSuccessful && response.body()?.success == true) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception(response.body()?.error ?: "Error ejecutando venta"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * A non-2xx reply and a thrown exception both yield null, and neither changes connection
     * state.
     */
    suspend fun getTradingSignal(): TradingSignalResponse? {
        return try {
            val response = api.getTradingSignal()
            if (response.isSuccessful) response.body() else null
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getChartAnalysis(): ChartAnalysisResponse? {
        return try {
            val response = api.getChartAnalysis()
            if (response.isSuccessful) response.body() else null
        } catch (e: Exception) {
            null
        }
    }

    suspend fun resumeBot(): Boolean {
        return try {
            val response = api.resume()
            response.isSuccessful && response.body()?.success == true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Only resets the local flows and sends no request to the API.
     */
    fun disconnect() {
        _connectionState.value = VisionConnectionState.Disconnected
        _lastPriceData.value = null
    }
}
