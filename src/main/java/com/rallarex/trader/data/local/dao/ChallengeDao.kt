/*
 * Declares Room access to the challenges table: queries return Flows re-emitting on changes;
 * suspend methods write rows.
 */
package com.rallarex.trader.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.rallarex.trader.data.local.entities.Challenge
import kotlinx.coroutines.flow.Flow

@Dao
interface ChallengeDao {
    /**
     * Emits null if none is ACTIVE; with several, no ORDER BY fixes which one returns.
     */
    @Query("SELECT * FROM challenges WHERE status = 'ACTIVE' LIMIT 1")
    fun getActiveChallenge(): Flow<Challenge?>

    @Query("SELECT * FROM challenges ORDER BY startDate DESC")
    fun getAllChallenges(): Flow<List<Challenge>>

    @Insert
    suspend fun insertChallenge(challenge: Challenge)

    @Update
    suspend fun updateChallenge(challenge: Challenge)

    @Delete
    suspend fun deleteChallenge(challenge: Challenge)

    /**
     * Touches only status; an unknown id changes nothing.
     */
    @Query("UPDATE challenges SET status = :status WHERE id = :id")
    suspend fun updateStatus(id: Long, status: String)
}
