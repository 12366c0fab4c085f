package com.rallarex.trader.data.repository

import com.rallarex.trader.data.StrategyNode
import com.rallarex.trader.data.local.MappedNodeDao
import com.rallarex.trader.data.local.MappedNodeEntity
import com.rallarex.trader.services.MappingState
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Guarda en Room los elementos mapeados, uno por tipo, para recuperarlos al reiniciar el servicio.
 */
@Singleton
class MappedNodesRepository @Inject constructor(
    private val mappedNodeDao: MappedNodeDao
) {
    suspend fun saveNode(node: StrategyNode, appPackageName: String?) {
        mappedNodeDao.insertNode(
            MappedNodeEntity(
                nodeTypeName = node.nodeType.name,
                viewIdResourceName = node.viewIdResourceName,
                boundsLeft = node.boundsLeft,
                boundsTop = node.boundsTop,
                boundsRight = node.boundsRight,
                boundsBottom = node.boundsBottom,
                appPackageName = appPackageName
            )
        )
    }

    /** Stored rows whose type no longer exists are skipped. */
    suspend fun loadNodes(): List<StrategyNode> = mappedNodeDao.getAllNodesSync().mapNotNull { entity ->
        val type = MappingState.entries.find { it.name == entity.nodeTypeName } ?: return@mapNotNull null
        StrategyNode(
            nodeType = type,
            viewIdResourceName = entity.viewIdResourceName,
            boundsLeft = entity.boundsLeft,
            boundsTop = entity.boundsTop,
            boundsRight = entity.boundsRight,
            boundsBottom = entity.boundsBottom
        )
    }
}
