/*
 * Handles a long press on a match row by playing long-press haptic feedback and then storing the
 * match as a RecentEntry in shared state.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.runtime.MutableState

import com.oblerex.friends.ui.components.Haptic
import com.oblerex.friends.ui.components.Haptics

internal class DialpadLongPressAction(
    private val haptics: Haptics,
    private val match: DialpadMatch,
    private val actionsFor: MutableState<RecentEntry?>,
) : () -> Unit {
    override fun invoke() {
        haptics.perform(Haptic.LongPress)
        // This runs after the haptic and replaces any entry already held in actionsFor.
        actionsFor.value = match.toRecentEntry()
    }
}
