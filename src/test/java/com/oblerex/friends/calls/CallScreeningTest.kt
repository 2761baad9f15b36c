/*
 * Checks the call-screening service's answer to incoming calls with a hidden, empty or shown
 * number, with the block-hidden-callers setting off and on. Each case builds call details from a
 * ringing call and hands them to the service. It then polls the main looper until the service's
 * shadow holds a response for those exact details, and reduces that response to four flags.
 */
package com.oblerex.friends.calls

import android.telecom.Call
import android.telecom.CallScreeningService.CallResponse
import android.telecom.TelecomManager
import com.oblerex.friends.service.BondwidthCallScreeningService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallScreeningTest {
    private lateinit var service: BondwidthCallScreeningService

    @Before
    fun setUp() {
        service = Robolectric.buildService(BondwidthCallScreeningService::class.java).create().get()
    }

    /** Screens one incoming call as telecom would and returns the service's answer. */
    private fun screen(number: String?, presentation: Int = TelecomManager.PRESENTATION_ALLOWED): CallResponse {
        val details = Call.Details.createFromParcelableCall(
            telecomCall("sc", Call.STATE_RINGING, number = number, presentation = presentation),
        )
        service.onScreenCall(details)
        val shadow = shadowOf(service)
        // Matching by identity keeps a response left from an earlier screen() call from being
        // taken as this call's answer. Polling is needed because the answer can come back only
        // after work leaves the main thread.
        waitFor { shadow.lastRespondToCallInput.map { it.callDetails === details }.orElse(false) }
        return shadow.lastRespondToCallInput.get().callResponse
    }

    private fun CallResponse.blocked() = listOf(disallowCall, rejectCall, skipNotification, skipCallLog)

    @Test
    fun hiddenCallersAreRejectedOnlyWithTheSettingOn() {
        val allow = listOf(false, false, false, false)
        // A blocked hidden caller is refused, rejected and kept out of notifications. The last
        // flag stays false, so the call is still not skipped from the call log.
        val block = listOf(true, true, true, false)
        assertEquals(allow, screen(null, TelecomManager.PRESENTATION_RESTRICTED).blocked())

        runBlocking { service.settingsRepository.setBlockHiddenCallers(true) }
        assertEquals(block, screen(null, TelecomManager.PRESENTATION_RESTRICTED).blocked())
        // An empty number counts as hidden even when presentation is allowed, while a real number
        // still passes.
        assertEquals(block, screen("", TelecomManager.PRESENTATION_ALLOWED).blocked())
        assertEquals(allow, screen("+15550100").blocked())

        runBlocking { service.settingsRepository.setBlockHiddenCallers(false) }
        assertEquals(allow, screen(null, TelecomManager.PRESENTATION_UNKNOWN).blocked())
    }
}
