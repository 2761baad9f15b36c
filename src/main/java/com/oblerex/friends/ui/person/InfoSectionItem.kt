/*
 * Renders the person's Info section as a lazy-list item, wiring its wish and event actions to the
 * view model.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.oblerex.friends.data.db.relation.PersonWithDetails
import java.time.LocalDate

/** The Info section with its event actions. */
internal class InfoSectionItem(
    private val details: PersonWithDetails,
    private val today: LocalDate?,
    private val viewModel: PersonDetailViewModel,
) {
    /**
     * Content requires a non-null today, since the !! throws a NullPointerException otherwise;
     * each remembered reference is reused while viewModel stays the same.
     */
    @Composable
    fun LazyItemScope.Content() =
        InfoSection(
            details = details,
            today = today!!,
            onMarkAsWished = remember(viewModel) { viewModel::markAsWished },
            onAddEvent = remember(viewModel) { viewModel::openAddEventSheet },
            onEditEvent = remember(viewModel) { viewModel::openEditEventSheet },
        )
}
