package com.rallarex.trader.services

import android.view.accessibility.AccessibilityNodeInfo

/**
 * Sort key: clickable nodes come before non-clickable ones.
 */
internal object FindBestNodeInZoneNotClickable : (AccessibilityNodeInfo) -> Comparable<*> {
    /**
     * Boolean key: false sorts before true, so ascending order puts clickable nodes first.
     */
    override fun invoke(node: AccessibilityNodeInfo): Comparable<*> = !node.isClickable
}
