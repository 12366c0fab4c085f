package com.rallarex.trader.data

import com.rallarex.trader.services.MappingState

/**
 * 策略节点数据类
 */
data class StrategyNode(
    val nodeType: MappingState,
    val viewIdResourceName: String?,
    val boundsLeft: Int = 0,
    val boundsTop: Int = 0,
    val boundsRight: Int = 0,
    val boundsBottom: Int = 0
)
