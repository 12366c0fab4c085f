package com.rallarex.trader.data.local

import kotlinx.coroutines.flow.Flow

/**
 * MappedNode 数据访问对象
 */
interface MappedNodeDao {
    /**
     * Flow form for ongoing observation; getAllNodesSync gives a one-time read.
     */
    fun getAllNodes(): Flow<List<MappedNodeEntity>>

    suspend fun getAllNodesSync(): List<MappedNodeEntity>

    /**
     * Null when no node of typeName exists.
     */
    suspend fun getNodeByType(typeName: String): MappedNodeEntity?

    suspend fun insertNode(node: MappedNodeEntity)

    suspend fun insertAll(nodes: List<MappedNodeEntity>)

    suspend fun deleteByType(typeName: String)

    suspend fun deleteAll()

    suspend fun getCount(): Int
}
