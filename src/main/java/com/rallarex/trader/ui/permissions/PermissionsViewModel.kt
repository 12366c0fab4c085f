/*
 * Publishes whether the accessibility service is enabled as a read-only state flow. The init block
 * runs the check once when the view model is created, and checkPermissionState can be called again
 * to refresh the value.
 */
package com.rallarex.trader.ui.permissions

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rallarex.trader.utils.isAccessibilityServiceEnabled
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PermissionsViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Starts false, so observers see disabled until the first check started from init has stored
     * the result of isAccessibilityServiceEnabled.
     */
    private val _isPermissionEnabled = MutableStateFlow(false)
    val isPermissionEnabled: StateFlow<Boolean> = _isPermissionEnabled.asStateFlow()

    init {
        checkPermissionState()
    }

    fun checkPermissionState() {
        viewModelScope.launch {
            val enabled = isAccessibilityServiceEnabled(context)
            _isPermissionEnabled.value = enabled
        }
    }
}
