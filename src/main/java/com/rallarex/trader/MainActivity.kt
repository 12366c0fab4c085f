/*
 * Starts the app's single Compose screen: this Hilt-enabled activity runs the base setup, then
 * shows AppRoot as its whole content.
 */
package com.rallarex.trader

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before setContent so Hilt injection and state restoring finish before the
        // UI is built.
        super.onCreate(savedInstanceState)
        setContent {
            AppRoot()
        }
    }
}
