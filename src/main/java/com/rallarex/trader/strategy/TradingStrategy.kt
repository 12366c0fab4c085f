package com.rallarex.trader.strategy

/**
 * Interfaz base para todas las estrategias de trading
 */
interface TradingStrategy {

    /**
     * Nombre de la estrategia
     */
    val name: String

    /**
     * Descripción de la estrategia
     */
    val description: String

    /**
     * Tipo de estrategia
     */
    val type: StrategyType

    /**
     * Evalúa la estrategia con el precio actual
     *
     * @param currentPrice Precio actual
     * @param equity Capital/Balance disponible
     * @param indicators Mapa de indicadores técnicos ya calculados (e.g. RSI, EMA)
     * @return StrategyAction indicando lo que se debe hacer, o null si no hay acción
     */
    suspend fun evaluate(currentPrice: Double, equity: Double, indicators: Map<String, Double>, ask: Double = 0.0, bid: Double = 0.0, timer: String? = "--:--"): StrategyAction?

    /**
     * Inicializa la estrategia con su configuración
     */
    fun initialize(config: StrategyConfig)

    /**
     * Reinicia el estado interno de la estrategia
     */
    fun reset()
}
