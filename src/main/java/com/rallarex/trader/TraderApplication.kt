/*
 * The application class that sets up Hilt injection for the app's entry points.
 */
package com.rallarex.trader

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class TraderApplication : Hilt_TraderApplication()
