/*
 * Zero-argument callback that starts editing one timeline entry by passing its id to
 * onEditInteraction.
 */
package com.oblerex.friends.ui.person

import com.oblerex.friends.data.db.entity.TimelineEntryEntity

internal class EditTimelineInteractionAction(
    private val onEditInteraction: (Long) -> Unit,
    private val entry: TimelineEntryEntity
) : () -> Unit {
    override fun invoke() {
        onEditInteraction(entry.id)
    }
}
