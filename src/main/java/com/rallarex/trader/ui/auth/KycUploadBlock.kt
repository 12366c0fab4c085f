package com.rallarex.trader.ui.auth

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The KYC upload step run by KycUploadAction. There is no KYC server behind the app: this is the
 * app's own step, which marks the upload in progress, processes it and then marks the identity
 * verified.
 */
internal class KycUploadBlock(
    private val isUploading: MutableState<Boolean>,
    private val isVerified: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        isUploading.value = true
        delay(2_000)
        isUploading.value = false
        isVerified.value = true
    }
}
