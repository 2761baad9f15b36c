/*
 * Renders one contact search result as a full-width list row with avatar, name, optional number
 * and a call button. It takes the whole list plus an index, casts that entry, and binds all three
 * callbacks to it: a tap opens the contact, a long press goes to onLongPress, and the trailing
 * button places the call.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblerex.friends.ui.components.PersonAvatar

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun LazyItemScope.ContactSearchItem(
    items: List<*>,
    index: Int,
    onLongPress: (ContactSearchResult) -> Unit,
    onOpenContact: (ContactSearchResult) -> Unit,
    onCallResult: (ContactSearchResult) -> Unit,
) {
    // The cast throws ClassCastException if the entry at index is not a ContactSearchResult, and
    // an out-of-range index throws IndexOutOfBoundsException, so callers must pass a list holding
    // only results.
    val result = items[index] as ContactSearchResult
    // Keying remember on both callback and result keeps the same lambda across recompositions, so
    // combinedClickable is not handed a new instance each time; a changed result or callback
    // rebuilds it.
    val stableOnLongPress = remember(onLongPress, result) { { onLongPress(result) } }
    val stableOnOpenContact = remember(onOpenContact, result) { { onOpenContact(result) } }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onLongClick = stableOnLongPress,
                onClick = stableOnOpenContact,
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PersonAvatar(
            photoRelativePath = result.photoRelativePath,
            displayName = result.displayName,
            photoUri = result.photoUri,
        )
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(result.displayName, style = MaterialTheme.typography.bodyLarge)
            // A null or blank number, such as one of only spaces, shows no second line, leaving
            // just the name.
            result.primaryNumber?.takeIf { it.isNotBlank() }?.let { num ->
                Text(
                    num,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        val stableOnCall = remember(onCallResult, result) { { onCallResult(result) } }
        IconButton(onClick = stableOnCall) {
            CallIconContent(result)
        }
    }
}
