/*
 * Renders one dialpad match row inside a lazy list, building its tap, open and long-press handlers
 * from shared callbacks and state. Each handler is remembered per row, so a recomposition reuses
 * it until one of its remember keys changes.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.oblerex.friends.ui.components.Haptics

internal class DialpadMatchItem(
    private val items: List<DialpadMatch>,
    private val placeCall: (String) -> Unit,
    private val state: State<DialpadUiState>,
    private val onOpenContact: (Long) -> Unit,
    private val haptics: Haptics,
    private val actionsFor: MutableState<RecentEntry?>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be inside items, because an out-of-range index throws.
        val match = items[index]
        // The handlers are passed to MatchRow by position: call, open contact, then the long-press
        // handler or null.
        MatchRow(
            match,
            remember(placeCall, match, state) { DialpadPlaceCallAction(placeCall, match, state) },
            remember(onOpenContact, match) { DialpadOpenContactAction(onOpenContact, match) },
            // Only rows with a number get the long-press actions.
            if (match.matchedNumber.isNotBlank()) {
                remember(haptics, match) { DialpadLongPressAction(haptics, match, actionsFor) }
            } else {
                null
            },
        )
    }
}
