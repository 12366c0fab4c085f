/*
 * Holds the social screen's state as three read-only StateFlows: shared strategy posts, a trader
 * leaderboard and trading tournaments. Each flow is backed by a private MutableStateFlow that only
 * this class writes, and every change replaces the whole list rather than mutating it, so
 * collectors get a fresh value. Posts are seeded at construction and then changed by addPost,
 * addLike and unlockStrategy. The leaderboard and tournaments are built once at construction and
 * not written again. Publishing a post is the only path that reaches KaiPointsManager.
 */
package com.rallarex.trader.ui.social

import androidx.lifecycle.ViewModel
import com.rallarex.trader.data.points.KaiPointsManager
import com.rallarex.trader.data.social.LeaderboardEntry
import com.rallarex.trader.data.social.LeaderboardPeriod
import com.rallarex.trader.data.social.TournamentStatus
import com.rallarex.trader.data.social.TraderProfile
import com.rallarex.trader.data.social.TraderStats
import com.rallarex.trader.data.social.TradingTournament
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Constructor injection supplies the points manager, which is used only when a post is published.
 */
class SocialViewModel @Inject constructor(
    private val pointsManager: KaiPointsManager
) : ViewModel() {

    private val _posts = MutableStateFlow<List<StrategyPost>>(emptyList())
    val posts: StateFlow<List<StrategyPost>> = _posts.asStateFlow()

    /**
     * Runs after _posts is initialized because property initializers and init blocks execute in
     * declaration order; it seeds three posts, and only the second has a price and isUnlocked
     * false.
     */
    init {
        // Load mock data
        _posts.value = listOf(
            StrategyPost(
                author = "SatoshiNakamoto",
                title = "RSI Divergence Scalper",
                description = "Estrategia clásica de divergencia RSI en marco de 5 minutos. Ideal para BTC/USDT.",
                code = "if (rsi < 30) buy();",
                language = StrategyLanguage.PINE_SCRIPT,
                likes = 1240,
                price = 0.0 // Free
            ),
            StrategyPost(
                author = "AlphaSeeker",
                title = "Golden Cross Python Bot",
                description = "Detecta cruces de medias móviles simples (50/200).",
                code = "def check_cross(ma50, ma200):\n    return ma50 > ma200",
                language = StrategyLanguage.PYTHON,
                likes = 856,
                price = 9.99, // Paid
                isUnlocked = false // Locked demo
            ),
            StrategyPost(
                author = "KairosUser",
                title = "Compra en Soportes",
                description = "Comprar cuando el precio toque el soporte diario y el volumen suba.",
                code = "Estrategia descrita en lenguaje natural.",
                language = StrategyLanguage.NATURAL_LANGUAGE,
                likes = 42,
                price = 0.0
            )
        )
    }

    /**
     * The new post gets a random UUID id, zero likes and isUnlocked true by default, whatever its
     * price.
     */
    fun addPost(title: String, description: String, code: String, language: StrategyLanguage, price: Double) {
        val newPost = StrategyPost(
            author = "Me (User)",
            title = title,
            description = description,
            code = code,
            language = language,
            price = price
        )
        
        // Prepending keeps the list newest first; the points award below runs only after the list
        // has been replaced.
        _posts.value = listOf(newPost) + _posts.value
        
        // Award points for sharing
        pointsManager.awardPoints(50, "Nueva Estrategia Publicada")
    }

    fun addLike(postId: String) {
        // StateFlow compares values by equality, so an unknown postId yields an equal list of
        // data-class instances and collectors see no new emission.
        _posts.value = _posts.value.map { 
            if (it.id == postId) {
                it.copy(likes = it.likes + 1)
            } else it 
        }
    }
    
    /**
     * Sets isUnlocked on the matching post; calling it on an already unlocked post produces an
     * equal list and no emission.
     */
    fun unlockStrategy(postId: String) {
         // Mock purchase logic
         _posts.value = _posts.value.map { 
            if (it.id == postId) {
                it.copy(isUnlocked = true)
            } else it 
        }
    }
    
    // ===== Competitions & Leaderboard =====

    private val _leaderboard = MutableStateFlow(generateDemoLeaderboard())
    val leaderboard: StateFlow<List<LeaderboardEntry>> = _leaderboard.asStateFlow()
    
    private val _tournaments = MutableStateFlow(generateDemoTournaments())
    val tournaments: StateFlow<List<TradingTournament>> = _tournaments.asStateFlow()
    
    private fun generateDemoLeaderboard(): List<LeaderboardEntry> {
        val demoTraders = listOf(
            TraderProfile(
                userId = "1",
                displayName = "CryptoMaster",
                stats = TraderStats(totalTrades = 150, winningTrades = 98, winRate = 65.3f, totalPnL = 15420.0)
            ),
            TraderProfile(
                userId = "2",
                displayName = "BitcoinBull",
                stats = TraderStats(totalTrades = 89, winningTrades = 62, winRate = 69.7f, totalPnL = 8930.0)
            ),
            TraderProfile(
                userId = "3",
                displayName = "ScalpingPro",
                stats = TraderStats(totalTrades = 520, winningTrades = 312, winRate = 60.0f, totalPnL = 7245.0)
            ),
            TraderProfile(
                userId = "4",
                displayName = "GridMaster",
                stats = TraderStats(totalTrades = 1200, winningTrades = 648, winRate = 54.0f, totalPnL = 5120.0)
            ),
            TraderProfile(
                userId = "5",
                displayName = "DCAKing",
                isVerified = true,
                stats = TraderStats(totalTrades = 45, winningTrades = 38, winRate = 84.4f, totalPnL = 4890.0)
            )
        )
        
        // Rank is position plus one and score is totalPnL. Change is read by index from a
        // five-element list, so more than five traders would throw IndexOutOfBoundsException. For
        // example, GridMaster at index 3 gets rank 4, score 5120.0 and change 1.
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
        // Timestamps are fixed when the ViewModel is built, so the tournament windows are relative
        // to construction time.
        val now = System.currentTimeMillis()
        // 24*60*60 is evaluated as the Int 86400, and multiplying by 1000L makes it the Long
        // 86,400,000, so 30 * day does not overflow Int.
        val day = 24 * 60 * 60 * 1000L
        
        // The first tournament runs from now for 30 days; the second opens 7 days out and closes
        // 14 days out, a one-week window.
        return listOf(
            TradingTournament(
                name = "Torneo Navideño 🎄",
                description = "Compite por el mejor ROI",
                startDate = now,
                endDate = now + (30 * day),
                prizePool = 1000.0,
                maxParticipants = 100,
                currentParticipants = 47,
                status = TournamentStatus.ACTIVE
            ),
            TradingTournament(
                name = "Scalping Challenge",
                description = "Solo scalping permitido",
                startDate = now + (7 * day),
                endDate = now + (14 * day),
                entryFee = 10.0,
                prizePool = 5000.0,
                maxParticipants = 50,
                status = TournamentStatus.UPCOMING
            )
        )
    }
}
