/*
 * Shows the cadence coach-mark banner under the id tip_cadence_tap. It gives the banner the
 * current set of dismissed tooltip ids and the view model's dismiss function.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.oblerex.friends.ui.tooltips.CoachMarkBanner

internal class CadenceTooltipBanner(
    private val viewModel: PersonDetailViewModel,
    private val dismissedTooltips: State<Set<String>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // remember keyed on viewModel reuses one bound function reference until the view model
        // instance changes.
        CoachMarkBanner("tip_cadence_tap", "Tap the \"Stay in touch\" card below to set how often you want to check in.", dismissedTooltips.value,
        remember(viewModel) { viewModel::dismissTooltip })
    }
}
