/*
 * Keeps social-trading state in memory as StateFlows: a leaderboard and a tournament list filled
 * with fixed sample data when the object is built, the user's profile, and the copy relationships
 * the user has started. Callers observe the read-only flows. The suspend methods change state by
 * replacing the whole value, so each change reaches collectors as a new emission. Every method
 * that changes state returns Result.success. As a singleton, one instance's state is shared by
 * every injected user.
 */
package com.rallarex.trader.data.social

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class SocialRepository @Inject constructor() {
    
    /**
     * Filled from generateDemoLeaderboard during construction; nothing in this class replaces it
     * afterwards.
     */
    private val _leaderboard = MutableStateFlow<List<LeaderboardEntry>>(generateDemoLeaderboard())
    val leaderboard: StateFlow<List<LeaderboardEntry>> = _leaderboard.asStateFlow()
    
    /**
     * Stays null until updateProfile is first called.
     */
    private val _myProfile = MutableStateFlow<TraderProfile?>(null)
    val myProfile: StateFlow<TraderProfile?> = _myProfile.asStateFlow()
    
    private val _following = MutableStateFlow<List<CopyRelationship>>(emptyList())
    val following: StateFlow<List<CopyRelationship>> = _following.asStateFlow()
    
    private val _tournaments = MutableStateFlow<List<TradingTournament>>(generateDemoTournaments())
    val tournaments: StateFlow<List<TradingTournament>> = _tournaments.asStateFlow()
    
    /**
     * Filters the current snapshot; every seeded entry is MONTHLY, so any other period returns an
     * empty list.
     */
    suspend fun getLeaderboard(period: LeaderboardPeriod): List<LeaderboardEntry> {
        return _leaderboard.value.filter { it.period == period }
    }
    
    suspend fun startCopying(traderId: String, amount: Double, mode: CopyMode): Result<CopyRelationship> {
        val relationship = CopyRelationship(
            followerId = "current_user",
            traderId = traderId,
            allocatedAmount = amount,
            copyMode = mode
        )
        // Assigns a new list rather than changing one in place, so the StateFlow sees a changed
        // value; nothing checks for an existing copy of the same trader, so repeated calls add
        // separate entries.
        _following.value = _following.value + relationship
        return Result.success(relationship)
    }
    
    suspend fun stopCopying(relationshipId: String): Result<Unit> {
        // An id that matches nothing leaves the list unchanged, and success is still returned.
        _following.value = _following.value.filter { it.id != relationshipId }
        return Result.success(Unit)
    }
    
    suspend fun updateProfile(profile: TraderProfile): Result<TraderProfile> {
        _myProfile.value = profile
        return Result.success(profile)
    }
    
    private fun generateDemoLeaderboard(): List<LeaderboardEntry> {
        val demoTraders = listOf(
            TraderProfile(userId = "1", displayName = "CryptoMaster", 
                stats = TraderStats(totalTrades = 150, winningTrades = 98, winRate = 65.3f, totalPnL = 15420.0)),
            TraderProfile(userId = "2", displayName = "BitcoinBull",
                stats = TraderStats(totalTrades = 89, winningTrades = 62, winRate = 69.7f, totalPnL = 8930.0)),
            TraderProfile(userId = "3", displayName = "ScalpingPro",
                stats = TraderStats(totalTrades = 520, winningTrades = 312, winRate = 60.0f, totalPnL = 7245.0)),
            TraderProfile(userId = "4", displayName = "GridMaster",
                stats = TraderStats(totalTrades = 1200, winningTrades = 648, winRate = 54.0f, totalPnL = 5120.0)),
            TraderProfile(userId = "5", displayName = "DCAKing",
                stats = TraderStats(totalTrades = 45, winningTrades = 38, winRate = 84.4f, totalPnL = 4890.0))
        )
        
        // List order decides rank and change: index 1 becomes rank 2 with change 2; score copies
        // totalPnL, which already falls down the list.
        return demoTraders.mapIndexed { index, trader ->
            LeaderboardEntry(
                rank = index + 1,
                trader = trader,
                score = trader.stats.totalPnL,
                change = listOf(-1, 2, 0, 1, -2)[index],
                period = LeaderboardPeriod.MONTHLY
            )
        }
    }
    
    private fun generateDemoTournaments(): List<TradingTournament> {
        // Dates are offsets from construction time; day is 86,400,000 ms, so the first tournament
        // ends 30 days after creation and the second runs from day 7 to day 14.
        val now = System.currentTimeMillis()
        val day = 24 * 60 * 60 * 1000L
        
        return listOf(
            TradingTournament(
                name = "Torneo Navideño 🎄",
                description = "Compite por el mejor ROI en este mes festivo",
                startDate = now,
                endDate = now + 30 * day,
                prizePool = 1000.0,
                maxParticipants = 100,
                currentParticipants = 47,
                status = TournamentStatus.ACTIVE
            ),
            TradingTournament(
                name = "Scalping Championship",
                description = "Solo estrategias de scalping permitidas",
                startDate = now + 7 * day,
                endDate = now + 14 * day,
                entryFee = 10.0,
                prizePool = 5000.0,
                maxParticipants = 50,
                status = TournamentStatus.UPCOMING
            )
        )
    }
}
