/*
 * Backs the in-call screen. It republishes the call list, the primary call picked by
 * CallSession.primary, the settings, the audio route and the proximity status as StateFlows, and
 * passes each button press on to CallSession with the call's id. Answering and declining stop the
 * ringer before CallSession acts. Blocking runs in viewModelScope, records its outcome in blocked,
 * and ends the call only when the block succeeded. The SIM picker matches the handles offered for
 * a call against the known call-capable accounts to find a label for each.
 */
package com.oblerex.friends.ui.incall

import android.telecom.PhoneAccountHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.blocking.BlockedNumberManager
import com.oblerex.friends.data.db.dao.PersonDao
import com.oblerex.friends.data.db.dao.PhoneNumberDao
import com.oblerex.friends.data.db.dao.TimelineDao
import com.oblerex.friends.data.dialer.CallPlacer
import com.oblerex.friends.data.dialer.SimMemory
import com.oblerex.friends.data.incall.CallAudioRoute
import com.oblerex.friends.data.incall.CallSession
import com.oblerex.friends.data.incall.CallSimpleState
import com.oblerex.friends.data.incall.CallSnapshot
import com.oblerex.friends.data.incall.CallerIdentityResolver
import com.oblerex.friends.data.incall.ProximityScreenLock
import com.oblerex.friends.data.incall.Ringer
import com.oblerex.friends.data.settings.AppSettings
import com.oblerex.friends.data.settings.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The in-call screen's state and buttons; every action goes to the call through [CallSession]. */
@Suppress("UNUSED_PARAMETER")
@HiltViewModel
class InCallViewModel @Inject constructor(
    private val callSession: CallSession,
    phoneNumberDao: PhoneNumberDao,
    personDao: PersonDao,
    timelineDao: TimelineDao,
    callerIdentityResolver: CallerIdentityResolver,
    private val blockedNumberManager: BlockedNumberManager,
    settingsRepository: SettingsRepository,
    private val ringer: Ringer,
    private val proximityScreenLock: ProximityScreenLock,
    private val callPlacer: CallPlacer,
    private val simMemory: SimMemory,
) : ViewModel() {

    val calls: StateFlow<List<CallSnapshot>> = callSession.calls

    /**
     * Recomputed from each new call list. The initial value is computed from calls.value, so a
     * read before the first emission already gives the primary call rather than null. Eagerly
     * sharing keeps it up to date even while no screen collects it.
     */
    val current: StateFlow<CallSnapshot?> = calls.map { CallSession.primary(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, CallSession.primary(calls.value))

    /**
     * Null until the repository emits its first settings value.
     */
    val settings: StateFlow<AppSettings?> = settingsRepository.settings
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val audioRoute: StateFlow<CallAudioRoute> = callSession.audioRoute
    val proximityStatus: StateFlow<ProximityScreenLock.Status> = proximityScreenLock.status

    private val _blocked = MutableStateFlow<Boolean?>(null)
    /** The result of the last [block]: true blocked, false failed, null none yet. */
    val blocked: StateFlow<Boolean?> = _blocked.asStateFlow()

    fun answer(call: CallSnapshot) {
        ringer.stop()
        callSession.answer(call.callId)
    }

    /**
     * A null reply declines without a message. block also goes through here for ringing calls, so
     * the ringer is stopped in that case too.
     */
    fun decline(call: CallSnapshot, reply: String? = null) {
        ringer.stop()
        callSession.decline(call.callId, reply)
    }

    fun hangUp(call: CallSnapshot) = callSession.hangUp(call.callId)

    fun toggleHold(call: CallSnapshot) = callSession.toggleHold(call.callId)

    fun merge(call: CallSnapshot) = callSession.merge(call.callId)

    /** The SIMs to offer a call that waits for one, with their labels. */
    fun simAccounts(call: CallSnapshot): List<CallPlacer.SimAccount> {
        // If listing the accounts throws, the list is empty and the screen carries on.
        val known = runCatching { callPlacer.callCapableAccounts() }.getOrDefault(emptyList())
        val offered = callSession.simChoices(call.callId)
        // When CallSession offers no choices for this call, every known account is offered.
        if (offered.isEmpty()) return known
        // Keeps the offered handles and their order, taking each label from the known account with
        // the same handle. For example, with A and B offered and only A known, the result is A's
        // entry, then SimAccount(B, B.id).
        return offered.map { handle -> known.firstOrNull { it.handle == handle } ?: CallPlacer.SimAccount(handle, handle.id) }
    }

    fun chooseSim(call: CallSnapshot, handle: PhoneAccountHandle, remember: Boolean) {
        callSession.selectSim(call.callId, handle)
        // The SIM is applied to this call either way; the number-to-handle pairing is stored only
        // when the user asked for it.
        if (remember) simMemory.remember(call.number, handle)
    }

    /** Puts the caller on the block list and ends the call once that worked. */
    fun block(call: CallSnapshot) {
        viewModelScope.launch {
            // A thrown exception counts as a failure, the same as block returning false.
            val ok = runCatching { blockedNumberManager.block(call.number) }.getOrDefault(false)
            // Set before the call is touched, so the screen sees the result even when nothing else
            // happens.
            _blocked.value = ok
            if (!ok) return@launch
            // A ringing call is declined, and any other state is hung up.
            if (call.state == CallSimpleState.RINGING) decline(call) else hangUp(call)
        }
    }
}
