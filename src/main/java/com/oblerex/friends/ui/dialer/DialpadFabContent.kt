/*
 * Shows a floating action button with a dialpad icon that calls onOpenDialpad when tapped. As an
 * AnimatedVisibilityScope extension, it can only be called inside an AnimatedVisibility content
 * block.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dialpad
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun AnimatedVisibilityScope.DialpadFabContent(onOpenDialpad: () -> Unit) {
    FloatingActionButton(
        onClick = onOpenDialpad,
    ) {
        Icon(Icons.Filled.Dialpad, contentDescription = "Open dialpad")
    }
}
