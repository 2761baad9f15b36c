/*
 * Checks three parts of call handling under Robolectric. The first is the proximity policy's
 * decision for each call state, audio route and setting. The second is the proximity screen lock's
 * hold and release cycle and the status it reports. The third is which caller presentations and
 * numbers count as hidden. Calls are built with a fixed id and number, so only state, direction,
 * video and SIM choice vary between cases.
 */
package com.oblerex.friends.calls

import android.content.Context
import android.os.PowerManager
import android.telecom.TelecomManager
import androidx.test.core.app.ApplicationProvider
import com.oblerex.friends.data.blocking.HiddenCaller
import com.oblerex.friends.data.incall.CallAudioRoute
import com.oblerex.friends.data.incall.CallDirection
import com.oblerex.friends.data.incall.CallSimpleState
import com.oblerex.friends.data.incall.CallSnapshot
import com.oblerex.friends.data.incall.ProximityPolicy
import com.oblerex.friends.data.incall.ProximityPolicy.Action.HOLD
import com.oblerex.friends.data.incall.ProximityPolicy.Action.RELEASE_NOW
import com.oblerex.friends.data.incall.ProximityPolicy.Action.RELEASE_WHEN_CLEAR
import com.oblerex.friends.data.incall.ProximityScreenLock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * The defaults describe an incoming voice call that needs no SIM choice. Each case overrides
     * only the field it exercises.
     */
    private fun call(
        state: CallSimpleState,
        direction: CallDirection = CallDirection.INCOMING,
        video: Boolean = false,
        needsSim: Boolean = false,
    ) = CallSnapshot("c", state, direction, "5550100", null, null, video, needsSimChoice = needsSim)

    @Test
    fun proximityPolicyForEachStateRouteAndSetting() {
        // Expected actions on the earpiece with the setting on. Dialing, connecting, active and
        // held calls keep the lock. New, ringing and disconnected calls release when clear.
        val byState = mapOf(
            CallSimpleState.DIALING to HOLD, CallSimpleState.CONNECTING to HOLD,
            CallSimpleState.ACTIVE to HOLD, CallSimpleState.HOLDING to HOLD,
            CallSimpleState.NEW to RELEASE_WHEN_CLEAR, CallSimpleState.RINGING to RELEASE_WHEN_CLEAR,
            CallSimpleState.DISCONNECTED to RELEASE_WHEN_CLEAR,
        )
        byState.forEach { (state, action) ->
            assertEquals(state.name, action, ProximityPolicy.decide(call(state), CallAudioRoute.EARPIECE, true))
            // With the setting off, every state releases at once. Any route other than the
            // earpiece also releases at once, even with the setting on.
            assertEquals(RELEASE_NOW, ProximityPolicy.decide(call(state), CallAudioRoute.EARPIECE, false))
            CallAudioRoute.entries.filter { it != CallAudioRoute.EARPIECE }.forEach { route ->
                assertEquals(RELEASE_NOW, ProximityPolicy.decide(call(state), route, true))
            }
        }
        val outgoingNew = call(CallSimpleState.NEW, CallDirection.OUTGOING)
        // An outgoing NEW call holds, unlike an incoming one, but releases when clear while a SIM
        // still has to be chosen. An active video call releases at once, and a null call releases
        // when clear.
        assertEquals(HOLD, ProximityPolicy.decide(outgoingNew, CallAudioRoute.EARPIECE, true))
        assertEquals(RELEASE_WHEN_CLEAR, ProximityPolicy.decide(outgoingNew.copy(needsSimChoice = true), CallAudioRoute.EARPIECE, true))
        assertEquals(RELEASE_NOW, ProximityPolicy.decide(call(CallSimpleState.ACTIVE, video = true), CallAudioRoute.EARPIECE, true))
        assertEquals(RELEASE_WHEN_CLEAR, ProximityPolicy.decide(null, CallAudioRoute.EARPIECE, true))
    }

    @Test
    fun proximityScreenLockHoldsAndReleases() {
        val power = context.getSystemService(PowerManager::class.java)
        shadowOf(power).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, true)
        val lock = ProximityScreenLock(context)
        assertTrue(lock.isSupported)
        // A second HOLD must leave the lock held. The status then reads supported, held, with HOLD
        // as the last action.
        lock.update(HOLD)
        lock.update(HOLD)
        assertTrue(lock.isHeld)
        assertEquals(ProximityScreenLock.Status(true, true, HOLD), lock.status.value)
        lock.update(RELEASE_WHEN_CLEAR)
        assertFalse(lock.isHeld)
        lock.update(HOLD)
        // After RELEASE_NOW the status reads supported, not held, with RELEASE_NOW as the last
        // action.
        lock.update(RELEASE_NOW)
        assertEquals(ProximityScreenLock.Status(true, false, RELEASE_NOW), lock.status.value)

        // With this wake-lock level reported unsupported, a new lock records HOLD as its last
        // action but is never held.
        shadowOf(power).setIsWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, false)
        val unsupported = ProximityScreenLock(context)
        unsupported.update(HOLD)
        assertEquals(ProximityScreenLock.Status(false, false, HOLD), unsupported.status.value)
    }

    @Test
    fun hiddenCaller() {
        // Restricted, unknown and unavailable presentations count as hidden whatever the number.
        // With the presentation allowed, a null or blank number or "anonymous" is hidden, while a
        // real number or a short code like *86 is not.
        val allowed = TelecomManager.PRESENTATION_ALLOWED
        assertTrue(HiddenCaller.isHidden(TelecomManager.PRESENTATION_RESTRICTED, "5550100"))
        assertTrue(HiddenCaller.isHidden(TelecomManager.PRESENTATION_UNKNOWN, null))
        assertTrue(HiddenCaller.isHidden(TelecomManager.PRESENTATION_UNAVAILABLE, ""))
        assertTrue(HiddenCaller.isHidden(allowed, null))
        assertTrue(HiddenCaller.isHidden(allowed, " "))
        assertTrue(HiddenCaller.isHidden(allowed, "anonymous"))
        assertFalse(HiddenCaller.isHidden(allowed, "+44 7700 900123"))
        assertFalse(HiddenCaller.isHidden(allowed, "*86"))
    }
}
