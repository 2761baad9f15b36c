package com.oblerex.friends.ui.contacts

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Hoists the small floats the hiding top bar needs — how far it has been dragged up (≤ 0px, relative to the bar's
 * expanded height) and how tall it naturally is — into snapshot state, then wires up a [NestedScrollConnection]
 * that moves it as the list under it scrolls: an upward scroll pushes the bar up until it is fully off-screen, and a
 * downward scroll brings it back immediately.
 *
 * [offsetPx] is always ≤ 0 (or −[heightPx] once fully hidden); [heightPx] constrains it.
 */
internal class HeaderCollapseState {
    /** How far the bar has been scrolled up out of view, in pixels; −[heightPx]..0 (0 = fully shown). */
    var offsetPx by mutableFloatStateOf(0f)

    /** The expanded height of the bar, in pixels. */
    var heightPx by mutableFloatStateOf(0f)

    /**
     * Intercepts the list's scrolls before it consumes them: the vertical delta moves the bar (up to hide it, down to
     * show it again) within its range, and only the part that actually moved the bar is consumed.
     */
    val connection: NestedScrollConnection = object : NestedScrollConnection {
        // Runs before the list scrolls, so the bar moves first. On a downward drag the bar comes
        // back before the list content moves.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val oldOffset = offsetPx
            // Keeps the offset in −heightPx..0. While heightPx is still 0 the range is 0..0, so
            // the bar stays put. For example, with height 120, offset −100 and a −50 delta, the
            // new offset is −120, −20 is consumed and the list gets −30.
            val newOffset = (offsetPx + available.y).coerceIn(-heightPx, 0f)
            offsetPx = newOffset
            // Consume exactly the part that moved the bar; let the list scroll with the remainder.
            return Offset(0f, newOffset - oldOffset)
        }
    }

    /** Force the bar back to fully shown. */
    fun reset() {
        // Sets only the offset; heightPx is left unchanged.
        offsetPx = 0f
    }
}
