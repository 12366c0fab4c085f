/*
 * Lifecycle states a tournament moves through, from upcoming to ended or cancelled.
 */
package com.rallarex.trader.data.social

enum class TournamentStatus {
    UPCOMING,
    ACTIVE,
    ENDED,
    CANCELLED
}
