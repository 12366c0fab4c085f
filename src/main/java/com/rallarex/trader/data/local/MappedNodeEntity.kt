package com.rallarex.trader.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * MappedNode — 节点坐标映射的持久化实体
 */
@Entity(tableName = "mapped_nodes")
data class MappedNodeEntity(
    @PrimaryKey val nodeTypeName: String,
    val viewIdResourceName: String?,
    val boundsLeft: Int,
    val boundsTop: Int,
    val boundsRight: Int,
    val boundsBottom: Int,
    val appPackageName: String? = null,  // 记录于哪个 App 中映射的
    val createdAt: Long = System.currentTimeMillis()
)
