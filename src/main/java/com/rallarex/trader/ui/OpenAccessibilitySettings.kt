/*
 * Opens the system accessibility settings by starting an activity for that settings intent action
 * from the held context.
 */
package com.rallarex.trader.ui

import android.content.Context
import android.content.Intent
import android.provider.Settings

internal class OpenAccessibilitySettings(private val context: Context) : Function0<Unit> {

    override fun invoke() {
        context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
    }
}
