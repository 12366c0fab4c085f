/*
 * Immutable trader profile; unless supplied, id is a fresh random UUID and joinedDate the creation
 * time, so two profiles built from the same arguments still differ by id.
 */
package com.rallarex.trader.data.social

import java.util.UUID

data class TraderProfile(
    val id: String = UUID.randomUUID().toString(),
    val userId: String,
    val displayName: String,
    val avatarUrl: String? = null,
    val bio: String = "",
    val isVerified: Boolean = false,
    val joinedDate: Long = System.currentTimeMillis(),
    val stats: TraderStats = TraderStats(),
    val copySettings: CopySettings = CopySettings(),
    val followersCount: Int = 0,
    val followingCount: Int = 0,
    val isPublicProfile: Boolean = true
)
