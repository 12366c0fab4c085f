/*
 * Holds copy options as immutable defaults: copying off, proportional mode, ten percent profit
 * share.
 */
package com.rallarex.trader.data.social

data class CopySettings(
    val allowCopying: Boolean = false,
    val minCopyAmount: Double = 10.0,
    val maxCopiers: Int = 100,
    val profitSharePercent: Float = 10f,
    val copyMode: CopyMode = CopyMode.PROPORTIONAL
)
