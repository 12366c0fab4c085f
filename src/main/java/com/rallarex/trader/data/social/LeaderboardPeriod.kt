/*
 * Enumerates four leaderboard periods, each carrying a Spanish label for display.
 */
package com.rallarex.trader.data.social

enum class LeaderboardPeriod(val displayName: String) {
    DAILY("Hoy"),
    WEEKLY("Esta Semana"),
    MONTHLY("Este Mes"),
    ALL_TIME("Histórico")
}
