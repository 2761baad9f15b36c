/*
 * Exercises the in-call service end to end with calls that a FakeTelecom delivers. It checks the
 * call list the service publishes, the ringer, the call notification and its actions, the activity
 * it starts, the proximity screen lock, missed-call notices and automatic SIM choice. setUp
 * reports the proximity wake lock level as supported and grants calling and contacts permissions
 * before the service is created, and FakeTelecom binds to it right after. Most steps can be
 * checked at once, because FakeTelecom idles the main looper after every message. Only caller-name
 * lookup, which leaves the main thread, needs waitFor.
 */
package com.oblerex.friends.calls

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import android.os.PowerManager
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.DisconnectCause
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.test.core.app.ApplicationProvider
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.data.dialer.SimMemoryKeys
import com.oblerex.friends.data.incall.CallDirection
import com.oblerex.friends.data.incall.CallSimpleState
import com.oblerex.friends.data.incall.ProximityPolicy
import com.oblerex.friends.phone.storedSimMemory
import com.oblerex.friends.service.BondwidthInCallService
import com.oblerex.friends.service.MissedCallNotifier
import com.oblerex.friends.stubs.ContactsStub
import com.oblerex.friends.ui.incall.InCallActivity
import com.oblerex.friends.widget.UpcomingWidgetEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InCallServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var service: BondwidthInCallService
    private lateinit var telecom: FakeTelecom

    @Before
    fun setUp() {
        // The proximity lock checks further down depend on this wake lock level being reported as
        // supported.
        shadowOf(app.getSystemService(PowerManager::class.java))
            .setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true)
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS)
        service = Robolectric.buildService(BondwidthInCallService::class.java).create().get()
        telecom = FakeTelecom(service)
    }

    private fun calls() = service.callSession.calls.value
    private fun lock() = service.proximityScreenLock.status.value

    @Test
    fun incomingCallRingsIsAnsweredAndEnds() {
        val people = EntryPointAccessors.fromApplication(app, UpcomingWidgetEntryPoint::class.java).peopleRepository()
        // The person is stored in international form, but the call arrives as 07700 900123.
        // Finding the name therefore shows the service matches both forms of one number.
        runBlocking { people.addPerson(PersonEntity(displayName = "Ada Lovelace"), listOf(PhoneNumberEntity(number = "+44 7700 900123"))) }

        telecom.add(telecomCall("tc1", Call.STATE_RINGING, number = "07700 900123"))
        // The name lookup finishes off the main thread, so the test polls instead of reading the
        // list right away.
        waitFor { calls().singleOrNull()?.callerDisplayName == "Ada Lovelace" }
        val ringing = calls().single()
        assertEquals(CallSimpleState.RINGING, ringing.state)
        assertEquals(CallDirection.INCOMING, ringing.direction)
        // The call keeps the number exactly as telecom sent it, not in the stored person's form.
        assertEquals("07700 900123", ringing.number)
        assertTrue(service.ringer.isRinging)
        val incoming = notifications().single()
        assertEquals("Ada Lovelace", incoming.title())
        // A ringing call's notification offers Decline, then Answer.
        // notificationActionsActOnTheCall relies on this order when it sends actions by index.
        assertEquals(listOf("Decline", "Answer"), incoming.actionTitles())
        assertEquals(InCallActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // While the call rings, the lock's last action is to release once the sensor is clear. The
        // lock is held after the call turns active.
        assertEquals(ProximityPolicy.Action.RELEASE_WHEN_CLEAR, lock().lastAction)

        telecom.update(telecomCall("tc1", Call.STATE_ACTIVE, number = "07700 900123", connectMillis = System.currentTimeMillis()))
        assertEquals(CallSimpleState.ACTIVE, calls().single().state)
        assertFalse(service.ringer.isRinging)
        assertEquals(listOf("Hang up"), notifications().single().actionTitles())
        assertTrue(lock().held)

        // Switching to the speaker route releases the lock straight away, rather than waiting for
        // the sensor.
        telecom.route(CallAudioState.ROUTE_SPEAKER)
        assertFalse(lock().held)
        assertEquals(ProximityPolicy.Action.RELEASE_NOW, lock().lastAction)

        // A remote hang-up removes the call and its notification, and unlike a MISSED cause it
        // leaves no missed-call notice.
        telecom.update(telecomCall("tc1", Call.STATE_DISCONNECTED, number = "07700 900123", cause = DisconnectCause.REMOTE))
        assertTrue(calls().isEmpty())
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun callLeftToRingOutPostsMissedCall() {
        // Here the name comes from the device contacts rather than the app's people store, and +1
        // 555 0199 has to match +15550199.
        ContactsStub.install().addContact("Grace Hopper", "+1 555 0199")
        telecom.add(telecomCall("tc1", Call.STATE_RINGING, number = "+15550199"))
        waitFor { calls().singleOrNull()?.callerDisplayName == "Grace Hopper" }

        // A MISSED cause after ringing is what produces the notice, with the caller's name as its
        // text.
        telecom.update(telecomCall("tc1", Call.STATE_DISCONNECTED, number = "+15550199", cause = DisconnectCause.MISSED))
        assertTrue(calls().isEmpty())
        assertFalse(service.ringer.isRinging)
        val missed = notifications().single()
        assertEquals("Missed call", missed.title())
        assertEquals("Grace Hopper", missed.text())
        assertEquals(listOf("Call back", "Dismiss"), missed.actionTitles())
    }

    @Test
    fun declinedCallIsNotMissed() {
        telecom.add(telecomCall("tc1", Call.STATE_RINGING))
        // A REJECTED cause, as after Decline, leaves no notification once the call ends.
        telecom.update(telecomCall("tc1", Call.STATE_DISCONNECTED, cause = DisconnectCause.REJECTED))
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun callWaitingForSimTakesRememberedSimElseAsks() {
        val sim1 = PhoneAccountHandle(ComponentName("com.android.phone", "Telephony"), "sim1")
        val sim2 = PhoneAccountHandle(ComponentName("com.android.phone", "Telephony"), "sim2")
        val extras = Bundle().apply { putParcelableArrayList(Call.AVAILABLE_PHONE_ACCOUNTS, arrayListOf(sim1, sim2)) }
        // The choice is stored under +1 212 555 0142, while the call dials (212) 555-0142, so a
        // selection shows both forms share one key.
        service.simMemory.remember("+1 212 555 0142", sim2)
        // The service reads the stored choice through a SimMemory made after it was stored.
        service.simMemory = storedSimMemory(app, SimMemoryKeys.numberKey("2125550142")!!)

        telecom.add(telecomCall("tc1", Call.STATE_SELECT_PHONE_ACCOUNT, "(212) 555-0142", Call.Details.DIRECTION_OUTGOING, extras = extras))
        // The remembered SIM is sent to telecom during the add itself, without asking the user.
        assertTrue(telecom.requests.contains("phoneAccountSelected tc1 $sim2 false"))

        telecom.add(telecomCall("tc2", Call.STATE_SELECT_PHONE_ACCOUNT, "2125550777", Call.Details.DIRECTION_OUTGOING, extras = extras))
        // No SIM is remembered for 2125550777, so nothing is sent and the call is flagged as
        // needing the user's choice.
        assertTrue(telecom.requests.none { it.startsWith("phoneAccountSelected tc2") })
        assertTrue(calls().single { it.number == "2125550777" }.needsSimChoice)
    }

    @Test
    fun notificationActionsActOnTheCall() {
        telecom.add(telecomCall("tc1", Call.STATE_RINGING))
        // Actions are taken by position: on a ringing call, index 1 is Answer and index 0 is
        // Decline. idle() lets the pending intent be delivered and handled.
        notifications().single().actions[1].actionIntent.send()
        idle()
        assertEquals("answerCall tc1 0", telecom.requests.last())
        notifications().single().actions[0].actionIntent.send()
        idle()
        // Decline rejects without a message, which is why the request ends in false and null.
        assertEquals("rejectCall tc1 false null", telecom.requests.last())

        telecom.update(telecomCall("tc1", Call.STATE_ACTIVE, connectMillis = System.currentTimeMillis()))
        // An active call's notification has exactly one action, Hang up.
        notifications().single().actions.single().actionIntent.send()
        idle()
        assertEquals("disconnectCall tc1", telecom.requests.last())
        // Ending the call clears its notification, and the empty check at the end depends on that.
        telecom.update(telecomCall("tc1", Call.STATE_DISCONNECTED, cause = DisconnectCause.LOCAL))

        val missed = MissedCallNotifier(app)
        // With no name, the notice's text falls back to the number, and that is how the first
        // notice is found below.
        missed.show("5550123", null)
        missed.show("5550456", "Alan")
        // Action 0, Call back, places an outgoing call to the notice's number through
        // TelecomManager.
        notifications().single { it.text() == "5550123" }.actions[0].actionIntent.send()
        idle()
        val placed = shadowOf(app.getSystemService(TelecomManager::class.java)).allOutgoingCalls
        assertEquals("5550123", placed.single().address.schemeSpecificPart)
        // Action 1 is Dismiss. The empty list afterwards also shows that Call back removed the
        // first notice.
        notifications().single { it.text() == "Alan" }.actions[1].actionIntent.send()
        idle()
        assertTrue(notifications().isEmpty())
    }
}
