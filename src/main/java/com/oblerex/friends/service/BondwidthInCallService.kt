/*
 * Telecom drives everything here through callbacks: each added call gets a Call.Callback whose
 * every event runs sync(), which refreshes the session, records per-call history in rang, answered
 * and simTried, then sets the ringer, notification and proximity lock from the session's calls.
 * onCallRemoved reads that history to decide whether the call was missed before clearing it, so
 * the sets must outlive the call until that point. The settings collector started in onCreate
 * feeds proximityEnabled, and audio-route changes also refresh the proximity lock. onDestroy
 * cancels the coroutines and stops ringing, notifications and the lock.
 */
package com.oblerex.friends.service

import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.DisconnectCause
import android.telecom.InCallService
import com.oblerex.friends.data.dialer.CallPlacer
import com.oblerex.friends.data.dialer.SimMemory
import com.oblerex.friends.data.incall.CallAudioRoute
import com.oblerex.friends.data.incall.CallSession
import com.oblerex.friends.data.incall.CallSimpleState
import com.oblerex.friends.data.incall.CallerIdentityResolver
import com.oblerex.friends.data.incall.ProximityPolicy
import com.oblerex.friends.data.incall.ProximityScreenLock
import com.oblerex.friends.data.incall.Ringer
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.ui.incall.InCallActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The app's in-call service while it is the default phone app: telecom hands it every call.
 * Keeps [CallSession] current, rings, posts the call and missed-call notifications, picks a
 * remembered SIM for calls that wait for one, and drives the proximity screen lock.
 */
@AndroidEntryPoint(InCallService::class)
class BondwidthInCallService : Hilt_BondwidthInCallService() {
    @Inject lateinit var callSession: CallSession
    @Inject lateinit var callNotifier: CallNotifier
    @Inject lateinit var missedCallNotifier: MissedCallNotifier
    @Inject lateinit var callerIdentityResolver: CallerIdentityResolver
    @Inject lateinit var ringer: Ringer
    @Inject lateinit var proximityScreenLock: ProximityScreenLock
    @Inject lateinit var settingsRepository: SettingsRepository
    @Inject lateinit var simMemory: SimMemory
    @Inject lateinit var callPlacer: CallPlacer

    /**
     * Runs on the main dispatcher, so coroutine work that touches the sets and the session stays
     * on the same thread as the service's own callbacks; cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * True until the first settings value arrives from the collector in onCreate.
     */
    private var proximityEnabled = true

    // Call has identity equality, so these sets are per Call object.
    private val callbacks = HashMap<Call, Call.Callback>()
    /**
     * Calls seen ringing at least once; together with answered this decides a missed call in
     * onCallRemoved.
     */
    private val rang = HashSet<Call>()
    private val answered = HashSet<Call>()
    /**
     * Makes the remembered-SIM pick happen at most once per call, although sync runs on every
     * callback.
     */
    private val simTried = HashSet<Call>()

    override fun onCreate() {
        super.onCreate()
        scope.launch {
            settingsRepository.settings.collect {
                proximityEnabled = it.proximityScreenOff
                updateProximity()
            }
        }
    }

    override fun onCallAdded(call: Call) {
        val callback = object : Call.Callback() {
            override fun onStateChanged(call: Call, state: Int) = sync()
            override fun onDetailsChanged(call: Call, details: Call.Details) = sync()
            override fun onParentChanged(call: Call, parent: Call?) = sync()
            override fun onChildrenChanged(call: Call, children: List<Call>) = sync()
            override fun onConferenceableCallsChanged(call: Call, calls: List<Call>) = sync()
        }
        // Kept so onCallRemoved can unregister this exact callback instance.
        callbacks[call] = callback
        call.registerCallback(callback)
        callSession.add(call)
        val number = callSession.snapshotOf(call).number
        scope.launch {
            // A failed lookup counts as no name; the caller name is set and pushed out by another
            // sync only when one is found.
            val name = runCatching { callerIdentityResolver.resolve(number) }.getOrNull()
            if (name != null) {
                callSession.setCallerName(call, name)
                sync()
            }
        }
        // The session is synced before the in-call screen starts, so the screen's first view
        // already holds the new call.
        sync()
        startActivity(InCallActivity.intent(this))
    }

    override fun onCallRemoved(call: Call) {
        callbacks.remove(call)?.let(call::unregisterCallback)
        // Taken before callSession.remove so the missed-call notification still has the number and
        // display name.
        val snapshot = callSession.snapshotOf(call)
        // With a null cause only rang and answered decide: a call that rang, never went active and
        // ended with MISSED is reported; one ending REJECTED is not.
        val cause = call.details.disconnectCause?.code
        // Rang but never went active, and not declined here or answered on another device.
        val missed = call in rang && call !in answered &&
            cause != DisconnectCause.REJECTED && cause != DisconnectCause.ANSWERED_ELSEWHERE
        callSession.remove(call)
        rang.remove(call)
        answered.remove(call)
        simTried.remove(call)
        if (missed) missedCallNotifier.show(snapshot.number, snapshot.callerDisplayName)
        // Stops the ringer and moves the notification to a remaining call, or cancels it when none
        // is left.
        sync()
    }

    @Deprecated("Deprecated in Java")
    override fun onCallAudioStateChanged(audioState: CallAudioState) {
        callSession.setAudioRoute(CallAudioRoute.of(audioState.route))
        updateProximity()
    }

    override fun onSilenceRinger() {
        ringer.stop()
    }

    override fun onBringToForeground(showDialpad: Boolean) {
        startActivity(InCallActivity.intent(this))
    }

    override fun onDestroy() {
        scope.cancel()
        ringer.stop()
        callNotifier.cancel()
        // Releases the screen lock at once instead of following the usual policy.
        proximityScreenLock.update(ProximityPolicy.Action.RELEASE_NOW)
        super.onDestroy()
    }

    /** Brings the session, ringer, notification, SIM choice and proximity lock in line. */
    private fun sync() {
        callSession.refresh()
        for (call in callSession.telecomCalls) {
            @Suppress("DEPRECATION")
            when (call.state) {
                Call.STATE_RINGING -> rang += call
                Call.STATE_ACTIVE -> answered += call
                // add returns false for a call already in simTried, so a call that stays in this
                // state is not picked for again.
                Call.STATE_SELECT_PHONE_ACCOUNT -> if (simTried.add(call)) pickRememberedSim(call)
            }
        }
        val calls = callSession.calls.value
        // Only the first ringing call in the list is rung and notified.
        val ringing = calls.firstOrNull { it.state == CallSimpleState.RINGING }
        val current = callSession.current()
        if (ringing != null) {
            // A second call while one is under way is shown, not rung out loud.
            if (calls.none { it.state == CallSimpleState.ACTIVE || it.state == CallSimpleState.HOLDING }) ringer.start()
            callNotifier.showIncoming(ringing)
        } else {
            ringer.stop()
            // A current call that is already DISCONNECTED gets no ongoing notification; the
            // notification is cancelled instead.
            if (current != null && current.state != CallSimpleState.DISCONNECTED) {
                callNotifier.showOngoing(current)
            } else {
                callNotifier.cancel()
            }
        }
        updateProximity()
    }

    /** A call waiting for a SIM goes out on the one remembered for its number; else the screen asks. */
    private fun pickRememberedSim(call: Call) {
        val snapshot = callSession.snapshotOf(call)
        val available = callSession.simChoices(snapshot.callId)
            .ifEmpty { runCatching { callPlacer.callCapableAccounts().map { it.handle } }.getOrDefault(emptyList()) }
        // False means the picked account is not made the default; with no remembered SIM the call
        // keeps waiting for the screen's choice.
        simMemory.simFor(snapshot.number, available)?.let { call.phoneAccountSelected(it, false) }
    }

    private fun updateProximity() {
        val action = ProximityPolicy.decide(callSession.current(), callSession.audioRoute.value, proximityEnabled)
        proximityScreenLock.update(action)
    }
}
