/*
 * Draws the filled call icon for a search result, labelled for accessibility as "Call " followed
 * by the result's display name.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun CallIconContent(result: ContactSearchResult) {
    Icon(
        Icons.Filled.Call, contentDescription = "Call ${result.displayName}"
    )
}
