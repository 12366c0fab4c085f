package com.rallarex.trader.services

import android.view.accessibility.AccessibilityNodeInfo

/**
 * Sort key: nodes with text come before nodes with null or empty text.
 */
internal object FindBestNodeInZoneNoText : (AccessibilityNodeInfo) -> Comparable<*> {
    /**
     * Boolean key: false (has text) sorts before true, so nodes with text come first.
     */
    override fun invoke(node: AccessibilityNodeInfo): Comparable<*> = node.text.isNullOrEmpty()
}
