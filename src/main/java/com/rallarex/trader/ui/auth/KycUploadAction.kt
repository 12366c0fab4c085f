package com.rallarex.trader.ui.auth

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Click handler that starts the KYC upload coroutine in the given scope. */
class KycUploadAction(
    private val scope: CoroutineScope,
    private val isUploading: MutableState<Boolean>,
    private val isVerified: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Each call launches a new coroutine in scope; cancelling the scope also cancels the
        // upload.
        scope.launch(block = KycUploadBlock(isUploading, isVerified))
    }
}
