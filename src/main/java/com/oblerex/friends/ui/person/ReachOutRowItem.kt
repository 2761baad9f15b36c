/*
 * Renders ReachOutRow as a lazy-list item from a person's available reach-out methods.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.oblerex.friends.data.reachout.ReachOutMethod

/** The reach-out row for the person's available methods. */
internal class ReachOutRowItem(
    private val viewModel: PersonDetailViewModel,
    private val availableMethods: State<Set<ReachOutMethod>>,
) {
    /**
     * Reading availableMethods.value here recomposes the row when the set changes; remember keeps
     * one reachOutVia reference per viewModel across recompositions.
     */
    @Composable
    fun LazyItemScope.Content() =
        ReachOutRow(
            availableMethods = availableMethods.value,
            onReachOut = remember(viewModel) { ReachOutMethodTapAction(viewModel) },
        )
}
