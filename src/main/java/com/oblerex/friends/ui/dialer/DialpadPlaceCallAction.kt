/*
 * Turns a match-row tap into a call by bundling the call callback, one match and the live dialpad
 * state.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.runtime.State

/** Per-row tap action; calls the matched number, or the typed input when the match has none. */
internal class DialpadPlaceCallAction(
    private val placeCall: (String) -> Unit,
    private val match: DialpadMatch,
    private val state: State<DialpadUiState>,
) : () -> Unit {
    override fun invoke() {
        // state.value is read at tap time, so the input used is whatever is typed then.
        placeCall(match.matchedNumber.ifBlank { state.value.input })
    }
}
