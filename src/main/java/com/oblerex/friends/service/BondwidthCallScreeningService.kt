package com.oblerex.friends.service

import android.os.Build
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telecom.CallScreeningService.CallResponse

import com.oblerex.friends.data.blocking.HiddenCaller
import com.oblerex.friends.data.settings.SettingsRepository

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

/**
 * Rejects incoming calls from hidden callers when the "block hidden callers"
 * setting is on.
 *
 * [decide] reads the setting with a short [withTimeoutOrNull]; on timeout, error,
 * or when the setting is off the call is allowed.
 */
@AndroidEntryPoint(CallScreeningService::class)
class BondwidthCallScreeningService : Hilt_BondwidthCallScreeningService() {
    @Inject lateinit var settingsRepository: SettingsRepository

    /**
     * SupervisorJob keeps one failed screening from cancelling the others launched on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onScreenCall(details: Call.Details) {
        scope.launch {
            // Any exception thrown while deciding falls back to ALLOW, so an error still produces
            // a response instead of blocking.
            val response = runCatching { decide(details) }.getOrNull() ?: ALLOW
            // If sending the response fails, the failure is swallowed and nothing retries it.
            runCatching {
                respondToCall(details, response)
            }
        }
    }

    private suspend fun decide(details: Call.Details): CallResponse {
        // On Android 10+ only incoming calls are screened; everything else is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            details.callDirection != Call.Details.DIRECTION_INCOMING
        ) {
            return ALLOW
        }
        val enabled = withTimeoutOrNull(SETTINGS_TIMEOUT_MS) {
            settingsRepository.settings.first().blockHiddenCallers
        } ?: return ALLOW   // settings read timed out -> fail open
        if (!enabled) return ALLOW

        // This is null when the call has no handle, and isHidden receives it as is.
        val number = details.handle?.schemeSpecificPart
        return if (HiddenCaller.isHidden(details.handlePresentation, number)) BLOCK else ALLOW
    }

    override fun onDestroy() {
        // Cancels screenings still in progress when the service is torn down.
        scope.cancel()
        super.onDestroy()
    }

    private companion object {
        /** Upper bound for the settings read; on timeout the call is allowed. */
        const val SETTINGS_TIMEOUT_MS = 1_500L

        /**
         * A default builder leaves every flag off, so the call proceeds normally.
         */
        val ALLOW: CallResponse = CallResponse.Builder().build()

        val BLOCK: CallResponse = CallResponse.Builder()
            .setDisallowCall(true)      // hang up / reject before it rings
            .setRejectCall(true)
            .setSkipNotification(true)  // no missed-call notification — it's a block
            .setSkipCallLog(false)      // still logged so it shows up in the log
            .build()
    }
}
