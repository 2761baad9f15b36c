/*
 * Lays out the call-log and stay-in-touch cards side by side as one lazy-list item.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The side-by-side "Call log" + "Stay in touch" cards row. */
internal class CallLogAndStayInTouchRowItem(
    private val hasPhones: Boolean,
    private val cadenceTargetDays: Int?,
    private val viewModel: PersonDetailViewModel,
) {
    @Composable
    fun LazyItemScope.Content() {
        // IntrinsicSize.Min sizes the row to its taller card, so fillMaxHeight makes both cards
        // equally tall.
        Row(
            modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Without phone numbers, StayInTouchCard is the only weighted child and fills the width; with
            // them, both cards split the width left after the 12 dp gap equally.
            if (hasPhones) {
                CallLogInfoCard(modifier = Modifier.weight(1f).fillMaxHeight())
            }
            // A null cadenceTargetDays is passed through unchanged.
            StayInTouchCard(
                targetIntervalDays = cadenceTargetDays,
                onClick = viewModel::openCadenceSheet,
                modifier = Modifier.weight(1f).fillMaxHeight(),
            )
        }
    }
}
