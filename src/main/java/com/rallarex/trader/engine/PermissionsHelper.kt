package com.rallarex.trader.engine

import android.content.Context
import com.rallarex.trader.utils.isAccessibilityServiceEnabled

/**
 * Permisos que la app necesita para operar.
 */
object PermissionsHelper {
    fun areAllGranted(context: Context): Boolean = isAccessibilityServiceEnabled(context)
}
