/*
 * Lays out the stay-in-touch cadence card, with a summary card beside it once there is interaction
 * history. When any interactions or call time exist, the two cards share the width equally and
 * stretch to the same height. Otherwise the cadence card appears alone at its own size.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblerex.friends.domain.cadence.CadenceStatus

internal class CadenceAndSummaryRow(
    private val summary: State<InteractionSummary>,
    private val cadence: State<CadenceStatus>,
    private val lastContactAt: State<Long?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Either counter is enough on its own: zero interactions with 90 call seconds still shows
        // the summary card.
        if (summary.value.interactionCount > 0 || summary.value.totalCallSeconds > 0) {
            // IntrinsicSize.Min bounds the row height by its children's intrinsic heights, so
            // fillMaxHeight on each card makes both cards equally tall.
            Row(modifier = Modifier.Companion.fillMaxWidth().height(IntrinsicSize.Min), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // Equal weights of 1 split the width left after the 12 dp gap in half.
                CadenceCard(cadence.value, lastContactAt.value, Modifier.Companion.weight(1.0f).fillMaxHeight())
                SummaryCard(summary.value, Modifier.Companion.weight(1.0f).fillMaxHeight())
            }
        } else {
            // No modifier is passed, so the card falls back to its default sizing.
            CadenceCard(cadence.value, lastContactAt.value)
        }
    }
}
