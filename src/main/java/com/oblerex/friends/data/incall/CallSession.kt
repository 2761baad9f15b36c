package com.oblerex.friends.data.incall

import android.telecom.Call
import android.telecom.PhoneAccountHandle
import android.telecom.VideoProfile
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The calls telecom has handed to BondwidthInCallService, shared with the in-call screen and the
 * notification actions. Holds the [Call] objects and publishes a [CallSnapshot] of each; the
 * actions take a snapshot's callId (null = the current call).
 */
@Singleton
class CallSession @Inject constructor() {

    private val tracked = mutableListOf<Call>()
    // Call does not override equals, so these maps are keyed by identity.
    private val ids = HashMap<Call, String>()
    private val names = HashMap<Call, String?>()
    private var nextId = 0

    private val _calls = MutableStateFlow<List<CallSnapshot>>(emptyList())
    val calls: StateFlow<List<CallSnapshot>> = _calls.asStateFlow()

    private val _audioRoute = MutableStateFlow(CallAudioRoute.EARPIECE)
    val audioRoute: StateFlow<CallAudioRoute> = _audioRoute.asStateFlow()

    /** The telecom calls, in the order they were added. */
    val telecomCalls: List<Call> @Synchronized get() = tracked.toList()

    @Synchronized
    fun add(call: Call) {
        if (call !in ids) {
            ids[call] = "call-${++nextId}"
            tracked += call
        }
    }

    @Synchronized
    fun remove(call: Call) {
        tracked.remove(call)
        ids.remove(call)
        names.remove(call)
    }

    /** The name CallerIdentityResolver found for [call]'s number. */
    @Synchronized
    fun setCallerName(call: Call, name: String?) {
        if (call in ids) names[call] = name
    }

    fun setAudioRoute(route: CallAudioRoute) {
        _audioRoute.value = route
    }

    /** Re-reads every call's state and details into [calls]. */
    @Synchronized
    fun refresh() {
        _calls.value = tracked.map { snapshotOf(it) }
    }

    @Synchronized
    fun snapshotOf(call: Call): CallSnapshot {
        val details = call.details
        @Suppress("DEPRECATION") val state = call.state
        return CallSnapshot(
            callId = ids[call].orEmpty(),
            state = CallSimpleState.of(state),
            direction = CallDirection.of(details),
            number = details.handle?.schemeSpecificPart.orEmpty(),
            callerDisplayName = names[call] ?: details.callerDisplayName?.takeIf { it.isNotBlank() },
            connectTimeMillis = details.connectTimeMillis.takeIf { it > 0 },
            isVideo = VideoProfile.isVideo(details.videoState),
            canHold = details.can(Call.Details.CAPABILITY_HOLD),
            canMerge = details.can(Call.Details.CAPABILITY_MERGE_CONFERENCE) ||
                call.conferenceableCalls.isNotEmpty(),
            isConference = details.hasProperty(Call.Details.PROPERTY_CONFERENCE),
            childCount = call.children.size,
            hasParent = call.parent != null,
            needsSimChoice = state == Call.STATE_SELECT_PHONE_ACCOUNT,
        )
    }

    /** The call with [callId], or the current call when [callId] is null. */
    @Synchronized
    fun call(callId: String?): Call? {
        val id = callId ?: current()?.callId ?: return null
        return ids.entries.firstOrNull { it.value == id }?.key
    }

    /** The call the in-call screen and notification are about (see [primary]). */
    fun current(): CallSnapshot? = primary(calls.value)

    /** The SIMs telecom offers a call that waits for one. */
    fun simChoices(callId: String?): List<PhoneAccountHandle> {
        @Suppress("DEPRECATION")
        return call(callId)?.details?.extras
            ?.getParcelableArrayList<PhoneAccountHandle>(Call.AVAILABLE_PHONE_ACCOUNTS).orEmpty()
    }

    fun answer(callId: String?) {
        call(callId)?.let { it.answer(it.details.videoState) }
    }

    /** Rejects a ringing call, sending [reply] as a text message when given. */
    fun decline(callId: String?, reply: String? = null) {
        call(callId)?.reject(reply != null, reply)
    }

    fun hangUp(callId: String?) {
        call(callId)?.disconnect()
    }

    fun toggleHold(callId: String?) {
        val call = call(callId) ?: return
        @Suppress("DEPRECATION")
        if (call.state == Call.STATE_HOLDING) call.unhold() else call.hold()
    }

    fun merge(callId: String?) {
        val call = call(callId) ?: return
        val other = call.conferenceableCalls.firstOrNull()
        if (other != null) call.conference(other) else call.mergeConference()
    }

    fun selectSim(callId: String?, handle: PhoneAccountHandle) {
        call(callId)?.phoneAccountSelected(handle, false)
    }

    companion object {
        /** A ringing call first, then one under way, then a held one; conference children last. */
        fun primary(calls: List<CallSnapshot>): CallSnapshot? =
            calls.minByOrNull { rank(it) + if (it.hasParent) 10 else 0 }

        private fun rank(call: CallSnapshot): Int = when (call.state) {
            CallSimpleState.RINGING -> 0
            CallSimpleState.ACTIVE, CallSimpleState.DIALING, CallSimpleState.CONNECTING,
            CallSimpleState.NEW -> 1
            CallSimpleState.HOLDING -> 2
            CallSimpleState.DISCONNECTED -> 3
        }
    }
}
