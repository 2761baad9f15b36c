/*
 * Renders the widget tip banner as a lazy grid item: it reads the current set of dismissed tooltip
 * ids from shared state and passes that set to CoachMarkBanner, along with a fixed id and a
 * dismiss callback.
 */
package com.oblerex.friends.ui.people

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.oblerex.friends.ui.tooltips.CoachMarkBanner

internal class CoachMarkTipContent(
    private val viewModel: PeopleListViewModel,
    private val dismissedTooltips: State<Set<String>>,
) : @Composable (LazyGridItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        val dismissedIds = dismissedTooltips.value
        // Remembered per viewModel, so recompositions reuse one callback instead of building a new
        // one each time.
        val onDismiss = remember(viewModel) { DismissTooltipAction(viewModel) }
        CoachMarkBanner(
            id = "tip_widget",
            message = "Long-press your home screen to drop a Bondwidth widget — upcoming events and check-ins at a glance.",
            dismissedTooltips = dismissedIds,
            onDismiss = onDismiss,
        )
    }
}
