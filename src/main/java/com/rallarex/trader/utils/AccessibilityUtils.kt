/*
 * Reports whether KairosAccessibilityService is among the accessibility services that the system
 * setting lists as enabled.
 */
package com.rallarex.trader.utils

import android.content.ComponentName
import android.content.Context
import android.provider.Settings

/**
 * True when the user has turned on KairosAccessibilityService in the system settings.
 */
fun isAccessibilityServiceEnabled(context: Context): Boolean {
    val service = ComponentName(context, "com.rallarex.trader.services.KairosAccessibilityService")
    // The setting is null when no service has ever been enabled, and that counts as disabled.
    val enabled = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        ?: return false
    // The setting holds colon-separated flattened component names. Unflattening each entry and
    // comparing ComponentName values matches both the full and the short class forms.
    return enabled.split(':').any { ComponentName.unflattenFromString(it) == service }
}
