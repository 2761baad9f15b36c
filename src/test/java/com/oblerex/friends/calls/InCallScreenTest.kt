/*
 * Drives the in-call screen's buttons against calls that a FakeTelecom feeds to the in-call
 * service. Each button is checked by the request string that the fake adapter records last. The
 * service is built before each test, and the activity is launched only after a call exists, so the
 * screen opens on that call. The tests cover answering, holding and hanging up, the screen closing
 * on its own, declining with a text, blocking, and choosing a SIM.
 */
package com.oblerex.friends.calls

import android.content.ComponentName
import android.os.Bundle
import android.telecom.Call
import android.telecom.DisconnectCause
import android.telecom.PhoneAccountHandle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.oblerex.friends.service.BondwidthInCallService
import com.oblerex.friends.stubs.BlockedNumbersStub
import com.oblerex.friends.ui.incall.InCallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InCallScreenTest {
    /**
     * The empty rule attaches to whichever Compose activity launches later, because each test
     * starts InCallActivity itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var service: BondwidthInCallService
    private lateinit var telecom: FakeTelecom

    @Before
    fun setUp() {
        service = Robolectric.buildService(BondwidthInCallService::class.java).create().get()
        telecom = FakeTelecom(service)
    }

    private fun open(): ActivityScenario<InCallActivity> = ActivityScenario.launch(InCallActivity::class.java)

    @Test
    fun answerHoldHangUpAndCloseWhenTheCallEnds() {
        telecom.add(telecomCall("tc1", Call.STATE_RINGING))
        val screen = open()
        compose.onNodeWithText("+15550100").assertExists()
        compose.onNodeWithText("Incoming call").assertExists()
        compose.onNodeWithText("Answer").performClick()
        // Each request is the adapter method's name followed by its arguments, so this is the
        // answer request for call tc1.
        assertEquals("answerCall tc1 0", telecom.requests.last())

        // A connect time 65 seconds back should show as 1:05. Matching only the substring 1:0
        // still passes if the timer has moved on a second.
        val since = System.currentTimeMillis() - 65_000
        telecom.update(telecomCall("tc1", Call.STATE_ACTIVE, connectMillis = since, capabilities = Call.Details.CAPABILITY_HOLD))
        compose.onNodeWithText("1:0", substring = true).assertExists()
        compose.onNodeWithText("Test build", substring = true).assertDoesNotExist()
        compose.onNodeWithText("Hold").performClick()
        assertEquals("holdCall tc1", telecom.requests.last())
        compose.onNodeWithText("Hang up").performClick()
        assertEquals("disconnectCall tc1", telecom.requests.last())

        // Once telecom reports the call disconnected, the activity is expected to finish without
        // any further input.
        telecom.update(telecomCall("tc1", Call.STATE_DISCONNECTED, cause = DisconnectCause.LOCAL))
        compose.waitForIdle()
        screen.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun declineWithQuickReply() {
        telecom.add(telecomCall("tc1", Call.STATE_RINGING))
        open()
        compose.onNodeWithText("Reply with a message").performClick()
        compose.onNodeWithText("I'm on my way.").performClick()
        // The reject request carries true for sending a text, followed by the text chosen.
        assertEquals("rejectCall tc1 true I'm on my way.", telecom.requests.last())
    }

    @Test
    fun blockTheCaller() {
        BlockedNumbersStub.install()
        telecom.add(telecomCall("tc1", Call.STATE_RINGING))
        open()
        compose.onNodeWithText("Block").performClick()
        // Blocking passes through work off the main thread, so the test polls for the reject
        // request. That request carries false and no text, because no message is sent.
        waitFor { telecom.requests.lastOrNull() == "rejectCall tc1 false null" }
        compose.onNodeWithText("Number blocked").assertExists()
    }

    @Test
    fun simChooserPlacesAndRemembersTheChoice() {
        val sim1 = PhoneAccountHandle(ComponentName("com.android.phone", "Telephony"), "sim1")
        val sim2 = PhoneAccountHandle(ComponentName("com.android.phone", "Telephony"), "sim2")
        val extras = Bundle().apply { putParcelableArrayList(Call.AVAILABLE_PHONE_ACCOUNTS, arrayListOf(sim1, sim2)) }
        telecom.add(telecomCall("tc1", Call.STATE_SELECT_PHONE_ACCOUNT, "+12125550142", Call.Details.DIRECTION_OUTGOING, extras = extras))
        open()
        compose.onNodeWithText("Choose a SIM for this call").assertExists()
        compose.onNodeWithText("Remember for this number").performClick()
        compose.onNodeWithText("sim2").performClick()
        // Ticking Remember does not change what telecom receives: the trailing false stays, and
        // the choice is instead checked in the service's SIM memory.
        assertEquals("phoneAccountSelected tc1 $sim2 false", telecom.requests.last())
        // The lookup uses 212 555 0142, although the call was to +12125550142, so the stored
        // choice must be keyed in a way that lets both forms meet.
        waitFor { service.simMemory.simFor("212 555 0142", listOf(sim1, sim2)) == sim2 }
    }
}
