/*
 * Shows a tip card with a close button unless the tip's id is already in the dismissed set. The
 * banner keeps no state of its own. It disappears only when the caller adds the id passed to
 * onDismiss to the set it supplies.
 */
package com.oblerex.friends.ui.tooltips

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A one-time tip, hidden once [id] is among [dismissedTooltips]; the close button hands [id] to [onDismiss]. */
@Composable
fun CoachMarkBanner(
    id: String,
    message: String,
    dismissedTooltips: Set<String>,
    onDismiss: (String) -> Unit,
) {
    // Returns before emitting anything, so a dismissed tip takes no space in the parent layout.
    if (id in dismissedTooltips) return
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
    ) {
        Row(modifier = Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the message the row's leftover width, which keeps the close button
            // at full size at the end of the row.
            Text(message, modifier = Modifier.weight(1f).padding(vertical = 12.dp), style = MaterialTheme.typography.bodyMedium)
            IconButton(onClick = { onDismiss(id) }) {
                Icon(Icons.Default.Close, contentDescription = "Dismiss tip")
            }
        }
    }
}
