/*
 * Maps a call snapshot, the current audio route and an on/off switch to one of three wake-lock
 * actions. The checks run in a fixed order, so a disabled feature, a non-earpiece route or a video
 * call decides the result before the call's state is looked at.
 */
package com.oblerex.friends.data.incall

/**
 * Decides what [ProximityScreenLock] should do, given the current call and the current
 * [CallAudioRoute].
 *
 *  - [Action.HOLD]                — the user is on the earpiece in an off-hook call and we should
 *    keep the screen off near the ear (hold the wake-lock).
 *  - [Action.RELEASE_WHEN_CLEAR]  — the route is the earpiece, but there is no call or the call
 *    isn't off-hook (still ringing, disconnected, or a new call still waiting for a SIM choice);
 *    release once the proximity sensor reports clear.
 *  - [Action.RELEASE_NOW]         — anything else: a video call, any route other than the
 *    earpiece, or the feature disabled.
 */
object ProximityPolicy {

    enum class Action { HOLD, RELEASE_WHEN_CLEAR, RELEASE_NOW }

    fun decide(call: CallSnapshot?, route: CallAudioRoute, enabled: Boolean): Action {
        // Checked first, so turning the feature off releases at once, even during an active
        // earpiece call.
        if (!enabled) return Action.RELEASE_NOW
        // With no call, call?.isVideo is null rather than true, so an earpiece route with no call
        // falls through to RELEASE_WHEN_CLEAR.
        if (route != CallAudioRoute.EARPIECE || call?.isVideo == true) return Action.RELEASE_NOW
        // For example, a RINGING voice call on the earpiece gives RELEASE_WHEN_CLEAR, and once it
        // turns ACTIVE it gives HOLD.
        return if (call != null && call.isOffHook()) Action.HOLD else Action.RELEASE_WHEN_CLEAR
    }

    /** Whether the call is under way at the user's end. A new outgoing call counts only once it
     *  no longer needs a SIM choice. */
    private fun CallSnapshot.isOffHook(): Boolean = when (state) {
        CallSimpleState.DIALING,
        CallSimpleState.CONNECTING,
        CallSimpleState.ACTIVE,
        CallSimpleState.HOLDING -> true
        // An incoming NEW call, or an outgoing one still awaiting a SIM choice, is not counted as
        // off-hook.
        CallSimpleState.NEW -> direction == CallDirection.OUTGOING && !needsSimChoice
        CallSimpleState.RINGING,
        CallSimpleState.DISCONNECTED -> false
    }
}
