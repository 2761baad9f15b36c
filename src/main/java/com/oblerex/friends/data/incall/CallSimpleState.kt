package com.oblerex.friends.data.incall

import android.telecom.Call

/** The few call states the app tells apart; a call waiting for a SIM is [NEW] with needsSimChoice. */
enum class CallSimpleState {
    NEW, DIALING, CONNECTING, ACTIVE, HOLDING, RINGING, DISCONNECTED;

    companion object {
        /** Maps a telecom `Call.STATE_*` value. */
        fun of(telecomState: Int): CallSimpleState = when (telecomState) {
            Call.STATE_DIALING -> DIALING
            Call.STATE_CONNECTING, Call.STATE_PULLING_CALL -> CONNECTING
            Call.STATE_ACTIVE, Call.STATE_AUDIO_PROCESSING -> ACTIVE
            Call.STATE_HOLDING -> HOLDING
            Call.STATE_RINGING, Call.STATE_SIMULATED_RINGING -> RINGING
            Call.STATE_DISCONNECTED, Call.STATE_DISCONNECTING -> DISCONNECTED
            else -> NEW
        }
    }
}
