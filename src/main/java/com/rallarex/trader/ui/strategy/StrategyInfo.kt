/*
 * Bundles what the UI shows for one strategy choice: its type, name, description, icon and
 * difficulty label.
 */
package com.rallarex.trader.ui.strategy

import androidx.compose.ui.graphics.vector.ImageVector
import com.rallarex.trader.strategy.StrategyType

data class StrategyInfo(
    val type: StrategyType,
    val name: String,
    val description: String,
    val icon: ImageVector,
    val difficulty: String
)
