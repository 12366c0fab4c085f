package com.rallarex.trader.data.repository

import com.rallarex.trader.data.local.dao.ChallengeDao
import com.rallarex.trader.data.local.entities.Challenge
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Acceso a las challenges guardadas en Room.
 */
@Singleton
class ChallengeRepository @Inject constructor(
    private val challengeDao: ChallengeDao
) {
    // The getter gets its own JVM name: getActiveChallenge() below would clash with it.
    @get:JvmName("activeChallengeFlow")
    val activeChallenge: Flow<Challenge?> = challengeDao.getActiveChallenge()
    val allChallenges: Flow<List<Challenge>> = challengeDao.getAllChallenges()

    fun getActiveChallenge(): Flow<Challenge?> = activeChallenge

    suspend fun createChallenge(challenge: Challenge) {
        challengeDao.insertChallenge(challenge)
    }

    suspend fun updateChallenge(challenge: Challenge) {
        challengeDao.updateChallenge(challenge)
    }
}
