/*
 * Builds a one-line status for the proximity screen lock from its reported status, then from the
 * inputs ProximityPolicy weighs.
 */
package com.oblerex.friends.ui.incall

import com.oblerex.friends.data.incall.CallAudioRoute
import com.oblerex.friends.data.incall.CallSimpleState
import com.oblerex.friends.data.incall.CallSnapshot
import com.oblerex.friends.data.incall.ProximityPolicy
import com.oblerex.friends.data.incall.ProximityScreenLock

/**
 * A test-build status line telling whether the screen-off-at-ear lock works and,
 * if it is not held, why.
 *
 * The "why not" reuses [ProximityPolicy] rather than restating the policy.
 */
fun proximityTestLine(
    status: ProximityScreenLock.Status,
    call: CallSnapshot?,
    route: CallAudioRoute,
    enabled: Boolean,
): String {
    // If the policy wants the lock held but it is not held, the line reads "NOT armed".
    val wantedByPolicy = ProximityPolicy.decide(call, route, enabled) == ProximityPolicy.Action.HOLD
    // The first matching branch wins, so a missing sensor or a reported error hides the held
    // state.
    val state = when {
        !status.supported -> "this phone reports no proximity sensor"
        status.error != null -> "screen off at ear: FAILED (${status.error})"
        status.held -> "screen off at ear: ON"
        wantedByPolicy -> "screen off at ear: NOT armed"
        !enabled -> "screen off at ear: off in Settings"
        route == CallAudioRoute.SPEAKER -> "screen off at ear: off on speaker"
        route == CallAudioRoute.BLUETOOTH -> "screen off at ear: off on Bluetooth"
        route == CallAudioRoute.WIRED_HEADSET -> "screen off at ear: off with a headset"
        call != null && call.isVideo -> "screen off at ear: off for video calls"
        // A null or disconnected call falls through to "call ended".
        call != null && call.state != CallSimpleState.DISCONNECTED -> "screen off at ear: starts once answered"
        else -> "call ended"
    }
    return "Test build · $state"
}
