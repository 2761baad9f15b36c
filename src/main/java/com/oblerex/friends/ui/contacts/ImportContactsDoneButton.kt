/*
 * Icon button, usable wherever a composable lambda is expected, that calls the injected onDone
 * callback on every tap and keeps no state of its own.
 */
package com.oblerex.friends.ui.contacts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class ImportContactsDoneButton(
    private val onDone: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = onDone) {
            // "Import" is the icon's content description for accessibility services, not visible
            // text.
            androidx.compose.material3.Icon(Icons.Default.Done, "Import")
        }
    }
}
