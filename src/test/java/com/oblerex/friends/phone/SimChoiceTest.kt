/*
 * Covers placing calls on a device that may have several SIMs. SimCallLauncher asks CallPlacer
 * whether a choice is needed, asks the user through the requestChoice callback, places the call
 * through CallPlacer onto TelecomManager and remembers picks in SimMemory. storedSimMemory waits
 * until a freshly built SimMemory sees a stored choice. Outgoing calls are checked on the shadow
 * TelecomManager's record.
 */
package com.oblerex.friends.phone

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblerex.friends.data.dialer.CallPlacer
import com.oblerex.friends.data.dialer.SimMemory
import com.oblerex.friends.data.dialer.SimMemoryKeys
import com.oblerex.friends.ui.dialer.SimCallLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.PhoneAccountBuilder
import org.robolectric.shadows.ShadowTelecomManager

/**
 * A new SimMemory that shows the choice stored under [key]. A SimMemory whose first read of its
 * DataStore overlaps a write may never show that write, so each try reads through a new one: the
 * first made after the write was stored shows it.
 */
fun storedSimMemory(context: Context, key: String): SimMemory {
    // Up to five seconds in all, with each fresh SimMemory given 250 ms to show the key, so about
    // twenty tries.
    val deadline = System.currentTimeMillis() + 5_000
    while (true) {
        val memory = SimMemory(context)
        val tryUntil = System.currentTimeMillis() + 250
        while (key !in memory.choices.value && System.currentTimeMillis() < tryUntil) Thread.sleep(10)
        // Past the deadline the last memory is returned even without the key, and the caller's
        // assertions decide the outcome.
        if (key in memory.choices.value || System.currentTimeMillis() > deadline) return memory
    }
}

/** SIM choice and memory through SimCallLauncher, SimMemory, CallPlacer and TelecomManager. */
@RunWith(AndroidJUnit4::class)
class SimChoiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val telecom = app.getSystemService(TelecomManager::class.java)
    private val shadowTelecom = Shadow.extract<ShadowTelecomManager>(telecom)
    private val placer = CallPlacer(app)
    private var memory = SimMemory(app)
    /**
     * Set only through requestChoice; the test expects pick to pass null to it, which is why it is
     * null after a pick.
     */
    private var pending: SimCallLauncher.PendingCall? = null
    /**
     * Each callback reads the memory field when it is called, so replacing memory mid-test sends
     * later lookups and saves to the new instance.
     */
    private val launcher = SimCallLauncher(
        accounts = placer::callCapableAccounts,
        needsChoice = placer::needsSimChoice,
        placeCall = { number, account -> placer.place(number, account) },
        requestChoice = { pending = it },
        rememberedFor = { number, available -> memory.simFor(number, available) },
        remember = { number, account -> memory.remember(number, account) },
    )

    /**
     * Each test starts with the calling and phone-state permissions, and the permission test then
     * takes CALL_PHONE back.
     */
    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)

    private fun sim(id: String, label: String): PhoneAccountHandle {
        // Every SIM shares one connection service component and differs only by id, and is
        // registered enabled with TelecomManager.
        val handle = PhoneAccountHandle(ComponentName("com.android.phone", "TelephonyConnectionService"), id)
        telecom.registerPhoneAccount(PhoneAccountBuilder(handle, label).setIsEnabled(true).build())
        return handle
    }

    /**
     * The account of the most recent outgoing call, which is null when the call was placed without
     * naming one.
     */
    private fun placedOn(): PhoneAccountHandle? = shadowTelecom.lastOutgoingCall.phoneAccount

    @Test
    fun twoSimsAskAndARememberedChoiceServesTheNumberInAnyFormatting() {
        sim("sim-a", "Work")
        val b = sim("sim-b", "Home")

        launcher.launch("+44 7700 900123")
        val asked = pending!!
        // Accounts are offered in registration order, and nothing is dialled while the choice is
        // pending.
        assertEquals(listOf("Work", "Home"), asked.accounts.map { it.label })
        assertTrue(shadowTelecom.allOutgoingCalls.isEmpty())

        launcher.pick(asked.number, b, remember = true)
        assertNull(pending)
        assertEquals(b, placedOn())
        // The number reaches Telecom exactly as typed, formatting included.
        assertEquals("+44 7700 900123", shadowTelecom.lastOutgoingCall.address.schemeSpecificPart)

        // All three spellings share a key: +44 7700 900123, 07700 900123 and 07700-900-123 each
        // end in the nine digits 700900123.
        memory = storedSimMemory(app, SimMemoryKeys.numberKey("07700 900123")!!)
        launcher.launch("07700-900-123")
        assertNull(pending)
        // Served from memory without asking: a second call, again on Home.
        assertEquals(2, shadowTelecom.allOutgoingCalls.size)
        assertEquals(b, placedOn())

        // A number with nothing remembered still asks.
        launcher.launch("+1 202 555 0199")
        assertEquals("+1 202 555 0199", pending?.number)
    }

    @Test
    fun oneSimNeverAsks() {
        sim("only", "SIM")
        launcher.launch("+1 202 555 0142")
        assertNull(pending)
        assertEquals(1, shadowTelecom.allOutgoingCalls.size)
        // With a single SIM the call is placed without naming an account.
        assertNull(placedOn())
    }

    @Test
    fun withoutCallPermissionNothingIsPlaced() {
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE)
        // place returns NO_PERMISSION, and no call reaches Telecom.
        assertEquals(CallPlacer.PlaceResult.NO_PERMISSION, placer.place("+1 202 555 0142", null))
        assertTrue(shadowTelecom.allOutgoingCalls.isEmpty())
    }
}
