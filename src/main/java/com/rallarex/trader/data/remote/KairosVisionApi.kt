/*
 * Retrofit interface for the vision service. GET calls read health, status, price, chart analysis
 * and trading signal, and bodiless POST calls trigger buy, sell and resume. Each call suspends and
 * returns the raw Response, so callers check the HTTP status before reading the body.
 */
package com.rallarex.trader.data.remote

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST

interface KairosVisionApi {
    
    @GET("/health")
    suspend fun getHealth(): Response<VisionHealthResponse>
    
    @GET("/status")
    suspend fun getStatus(): Response<VisionStatusResponse>
    
    @GET("/price")
    suspend fun getPrice(): Response<VisionPriceResponse>
    
    @GET("/chart-analysis")
    suspend fun getChartAnalysis(): Response<ChartAnalysisResponse>
    
    @POST("/buy")
    suspend fun executeBuy(): Response<OrderExecutionResponse>
    
    @POST("/sell")
    suspend fun executeSell(): Response<OrderExecutionResponse>
    
    @POST("/resume")
    suspend fun resume(): Response<ResumeResponse>
    
    @GET("/trading-signal")
    suspend fun getTradingSignal(): Response<TradingSignalResponse>
}
