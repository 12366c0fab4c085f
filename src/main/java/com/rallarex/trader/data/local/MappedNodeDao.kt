/*
 * Reads and writes the mapped_nodes table, where nodeTypeName is the primary key, so each node
 * type has at most one stored row. Inserts replace any row with the same key, and reads come
 * either as a live Flow or as one-shot suspend calls.
 */
package com.rallarex.trader.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * MappedNode 数据访问对象
 */
@Dao
interface MappedNodeDao {
    /**
     * The Flow sends the full list again whenever the table changes.
     */
    @Query("SELECT * FROM mapped_nodes")
    fun getAllNodes(): Flow<List<MappedNodeEntity>>

    @Query("SELECT * FROM mapped_nodes")
    suspend fun getAllNodesSync(): List<MappedNodeEntity>

    /**
     * Returns null when no row has that type name.
     */
    @Query("SELECT * FROM mapped_nodes WHERE nodeTypeName = :typeName")
    suspend fun getNodeByType(typeName: String): MappedNodeEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNode(node: MappedNodeEntity)

    /**
     * If two nodes in the list share a type name, the later one is the one kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(nodes: List<MappedNodeEntity>)

    @Query("DELETE FROM mapped_nodes WHERE nodeTypeName = :typeName")
    suspend fun deleteByType(typeName: String)

    @Query("DELETE FROM mapped_nodes")
    suspend fun deleteAll()

    @Query("SELECT COUNT(*) FROM mapped_nodes")
    suspend fun getCount(): Int
}
