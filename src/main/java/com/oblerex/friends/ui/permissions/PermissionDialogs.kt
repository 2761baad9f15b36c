/*
 * Two permission-related composables that only draw UI and report button presses through
 * callbacks; neither asks for a permission itself. RestrictedDialerSettingsDialog is an alert
 * whose buttons close it, then open App info or the default-apps settings through the caller's
 * callbacks. PermissionRationaleSheet is a modal bottom sheet filled entirely from caller strings,
 * with a text skip button and a filled grant button. Swipe or outside-tap dismissal of either one
 * calls onDismiss, which is separate from the button callbacks.
 */
package com.oblerex.friends.ui.permissions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Explains Android 13+ "restricted settings": a sideloaded app can't be made the default phone app
 * until "Allow restricted settings" is turned on from its App info page.
 */
@Composable
fun RestrictedDialerSettingsDialog(
    onDismiss: () -> Unit,
    onOpenAppInfo: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    // The confirm button runs onDismiss and then onOpenAppInfo, so the caller can hide the dialog
    // as the user leaves for system settings.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Allow restricted settings") },
        text = {
            Text(
                "Android blocked the request to make Bondwidth your phone app. Open App info, tap ⋮ and " +
                    "choose \"Allow restricted settings\", then pick Bondwidth as the default phone app " +
                    "in Default apps.",
            )
        },
        confirmButton = {
            TextButton(onClick = { onDismiss(); onOpenAppInfo() }) { Text("App info") }
        },
        dismissButton = {
            Row {
                // Close only dismisses and opens nothing.
                TextButton(onClick = onDismiss) { Text("Close") }
                // Same order as the confirm button: the dialog is dismissed first, then
                // onOpenSettings opens Default apps.
                TextButton(onClick = { onDismiss(); onOpenSettings() }) { Text("Default apps") }
            }
        },
    )
}

/** Bottom sheet that says why permissions are wanted before the system prompt appears. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PermissionRationaleSheet(
    title: String,
    body: String,
    skipNote: String,
    onGrant: () -> Unit,
    onSkip: () -> Unit,
    onDismiss: () -> Unit,
    grantLabel: String,
    skipLabel: String,
) {
    // Swiping the sheet away or tapping outside calls onDismiss, not onSkip, so callers can tell
    // an explicit skip from a dismissal.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(title, style = MaterialTheme.typography.titleLarge)
            Text(body, style = MaterialTheme.typography.bodyMedium)
            Text(
                skipNote,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Both buttons align to the end, with the grant button last.
            Row(Modifier.fillMaxWidth().padding(bottom = 16.dp), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onSkip) { Text(skipLabel) }
                Button(onClick = onGrant) { Text(grantLabel) }
            }
        }
    }
}
