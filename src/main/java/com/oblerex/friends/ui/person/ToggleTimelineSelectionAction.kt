/*
 * Callback object that toggles the selection of one timeline entry in the view model, using the
 * entry's id.
 */
package com.oblerex.friends.ui.person

import com.oblerex.friends.data.db.entity.TimelineEntryEntity

internal class ToggleTimelineSelectionAction(
    private val viewModel: PersonDetailViewModel,
    private val entry: TimelineEntryEntity
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleTimelineSelection(entry.id)
    }
}
