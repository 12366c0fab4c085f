/*
 * Holds one month's return percentage and trade count, with the month as plain text.
 */
package com.rallarex.trader.data.social

data class MonthlyReturn(
    val month: String,
    val returnPercent: Double,
    val tradesCount: Int
)
