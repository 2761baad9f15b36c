/*
 * Handles a long-press on a person by first firing long-press haptic feedback and then toggling
 * that id in the selection.
 */
package com.oblerex.friends.ui.people

import com.oblerex.friends.ui.components.Haptic
import com.oblerex.friends.ui.components.Haptics

internal class PersonLongPressAction(
    private val haptics: Haptics,
    private val viewModel: PeopleListViewModel,
    private val id: Long,
) : () -> Unit {

    override fun invoke() {
        haptics.perform(Haptic.LongPress)
        viewModel.toggleSelection(id)
    }
}
