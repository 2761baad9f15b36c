/*
 * Turns telecom's numeric audio route into a named enum, so callers compare routes without raw
 * integers.
 */
package com.oblerex.friends.data.incall

import android.telecom.CallAudioState

/** Where the call's audio goes. */
enum class CallAudioRoute {
    EARPIECE, SPEAKER, BLUETOOTH, WIRED_HEADSET, OTHER;

    companion object {
        /** Maps a `CallAudioState.ROUTE_*` value. */
        fun of(route: Int): CallAudioRoute = when (route) {
            // Only exact matches count; a value with several route bits set, or any other route,
            // becomes OTHER.
            CallAudioState.ROUTE_EARPIECE -> EARPIECE
            CallAudioState.ROUTE_SPEAKER -> SPEAKER
            CallAudioState.ROUTE_BLUETOOTH -> BLUETOOTH
            CallAudioState.ROUTE_WIRED_HEADSET -> WIRED_HEADSET
            else -> OTHER
        }
    }
}
