/*
 * Draws a back-arrow icon button, labelled "Close" for accessibility, that runs onClose when
 * tapped.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class DialpadCloseIconContent(
    private val onClose: () -> Unit
) {
    @Composable
    fun invoke() {
        IconButton(onClick = onClose) {
            // The auto-mirrored arrow flips direction in right-to-left layouts, and tap handling
            // belongs to the enclosing button.
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Close")
        }
    }
}
