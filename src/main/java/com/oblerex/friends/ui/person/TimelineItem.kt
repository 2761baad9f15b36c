/*
 * Renders the timeline row at an index, taking its selected flag from the shared selection set and
 * binding select and edit actions to that entry.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.oblerex.friends.data.db.entity.TimelineEntryEntity

internal class TimelineItem(
    private val items: List<TimelineEntryEntity>,
    private val isSelectionMode: Boolean,
    private val viewModel: PersonDetailViewModel,
    private val onEditInteraction: (Long) -> Unit,
    private val selectedTimelineIds: State<Set<Long>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val entry = items[index]
        // Reading the State during composition makes the row recompose when the selection changes;
        // ids missing from the set show as unselected.
        val selectedIds = selectedTimelineIds.value
        val selected = selectedIds.contains(entry.id)
        // Keyed on entry too, so if this index now holds a different entry, the row gets fresh
        // actions.
        val onSelect = remember(viewModel, entry) { ToggleTimelineSelectionAction(viewModel, entry) }
        val onEdit = remember(onEditInteraction, entry) {
            EditTimelineInteractionAction(onEditInteraction, entry)
        }
        TimelineRow(
            entry = entry,
            isSelectionMode = isSelectionMode,
            isSelected = selected,
            onSelect = onSelect,
            onEdit = onEdit,
        )
    }
}
