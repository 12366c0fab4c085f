/*
 * Keeps the current strategy in memory as a Compose snapshot list, so any UI reading it recomposes
 * when nodes change, with at most one node per type.
 */
package com.rallarex.trader.data

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * 策略仓库 (单例内存缓存)
 * 每种节点类型最多保留一个节点。
 */
object StrategyRepository {
    private val _currentStrategyNodes = mutableStateListOf<StrategyNode>()
    val currentStrategyNodes: SnapshotStateList<StrategyNode> = _currentStrategyNodes

    fun addOrUpdateNode(newNode: StrategyNode) {
        // Nodes match by nodeType only, so a new node whose type sits at index 2 overwrites index
        // 2 and keeps the list order.
        val existingIndex = _currentStrategyNodes.indexOfFirst { it.nodeType == newNode.nodeType }
        if (existingIndex != -1) {
            _currentStrategyNodes[existingIndex] = newNode
        } else {
            _currentStrategyNodes.add(newNode)
        }
    }

    fun clearStrategy() {
        _currentStrategyNodes.clear()
    }
}
