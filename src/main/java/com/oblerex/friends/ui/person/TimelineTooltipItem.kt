/*
 * Renders a lazy-list item holding the timeline-logging coach mark, given the current dismissed
 * ids and a dismiss handler bound to the view model.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.oblerex.friends.ui.tooltips.CoachMarkBanner

internal class TimelineTooltipItem(
    private val viewModel: PersonDetailViewModel,
    private val dismissedTooltips: State<Set<String>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading the value during composition makes this item recompose whenever the dismissed
        // set changes.
        val tooltips = dismissedTooltips.value
        val onDismissTooltip = remember(viewModel) { viewModel::dismissTooltip }
        CoachMarkBanner(
            id = "tip_timeline_log",
            message = "Tap \"Log interaction\" below to add a check-in by hand — call, message, meet-up.",
            dismissedTooltips = tooltips,
            onDismiss = onDismissTooltip,
        )
    }
}
