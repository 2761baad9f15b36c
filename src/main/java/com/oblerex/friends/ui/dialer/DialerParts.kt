/*
 * The pieces of the Phone tab's body: banners, search bar, filter chips, contact search results,
 * the recents list with its favourites strip, and the empty/access area.
 */
package com.oblerex.friends.ui.dialer

import android.text.format.DateUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material.icons.automirrored.filled.CallMissed
import androidx.compose.material.icons.automirrored.filled.CallReceived
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblerex.friends.data.db.entity.FavouriteContactEntity
import com.oblerex.friends.domain.model.CallType
import com.oblerex.friends.ui.components.PersonAvatar

/** A centred message, with an optional action button under it. */
@Composable
fun EmptyArea(text: String, action: String? = null, onAction: (() -> Unit)? = null) {
    // The column fills all the space it is given and centres its children on both axes, so the
    // message sits in the middle of the area the caller provides, such as the whole search-results
    // region when nothing matches.
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // The button is drawn only when both the label and the handler are given. A label without
        // a handler, or a handler without a label, shows the message alone.
        if (action != null && onAction != null) {
            Spacer(Modifier.padding(8.dp))
            FilledTonalButton(onClick = onAction) { Text(action) }
        }
    }
}

/**
 * The Retry button is drawn only when onRetry is non-null, so errors that cannot be retried still
 * get a banner. Dismiss is always offered.
 */
@Composable
fun DialerErrorBanner(message: String, onRetry: (() -> Unit)?, onDismiss: () -> Unit) {
    // errorContainer sets this banner apart from the phone-app banner, which uses
    // secondaryContainer on the same shared layout.
    Banner(message, MaterialTheme.colorScheme.errorContainer) {
        onRetry?.let { TextButton(onClick = it) { Text("Retry") } }
        TextButton(onClick = onDismiss) { Text("Dismiss") }
    }
}

/**
 * Both actions are left to the caller. This composable only lays out the fixed message and the two
 * buttons.
 */
@Composable
fun PhoneAppBanner(onOpenSettings: () -> Unit, onDismiss: () -> Unit) {
    Banner(
        "Make Bondwidth your phone app to see recents, block numbers and send service codes.",
        MaterialTheme.colorScheme.secondaryContainer,
    ) {
        TextButton(onClick = onDismiss) { Text("Not now") }
        TextButton(onClick = onOpenSettings) { Text("Set as phone app") }
    }
}

/**
 * This is the shared layout for both banners: a tinted rounded surface with the message on top and
 * the caller's action buttons in a right-aligned row beneath it.
 */
@Composable
private fun Banner(message: String, color: Color, actions: @Composable () -> Unit) {
    Surface(color = color, modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp), shape = MaterialTheme.shapes.medium) {
        Column(Modifier.padding(start = 16.dp, top = 12.dp, end = 8.dp)) {
            Text(message, style = MaterialTheme.typography.bodyMedium)
            // Arrangement.End packs the buttons against the right edge, in the order the caller
            // emits them.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) { actions() }
        }
    }
}

/**
 * The field is stateless. The caller owns query and receives every edit through onQueryChange,
 * including the clear button, which sends an empty string.
 */
@Composable
fun DialerSearchBar(query: String, onQueryChange: (String) -> Unit) {
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        placeholder = { Text("Search contacts") },
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
        trailingIcon = if (query.isNotEmpty()) {
            { IconButton(onClick = { onQueryChange("") }) { Icon(Icons.Filled.Close, contentDescription = "Clear search") } }
        } else {
            // With an empty query no trailing icon is passed, so the clear button appears only
            // once there is text to clear.
            null
        },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
    )
}

@Composable
fun RecentsFilterRow(current: RecentsFilter, onChange: (RecentsFilter) -> Unit) {
    // horizontalScroll lets the chip row run past the screen width, so every filter stays
    // reachable on a narrow screen.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Chips follow the enum's declaration order. Exactly one chip shows as selected, the one
        // equal to current.
        RecentsFilter.entries.forEach { filter ->
            FilterChip(selected = filter == current, onClick = { onChange(filter) }, label = { Text(filter.label) })
        }
    }
}

/** Contacts matching the search query; tapping the call button resolves the number to dial. */
@Composable
fun ContactSearchResults(
    results: List<ContactSearchResult>,
    onMatchTap: (ContactSearchResult) -> Unit,
    onContactTap: (Long) -> Unit,
    onMatchLongPress: (ContactSearchResult) -> Unit,
) {
    // An empty list shows the "No contacts match." message and returns before any LazyColumn is
    // composed.
    if (results.isEmpty()) {
        EmptyArea("No contacts match.")
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Items are addressed by index. The key lambda casts each element to ContactSearchResult
        // and uses its contactId. Lazy-list keys must be unique, so two results with the same
        // contactId in one list would break the list.
        items(
            results.size,
            key = ContactSearchResultKey({ (it as ContactSearchResult).contactId }, results),
            contentType = ContactSearchResultContentType({ "contact" }, results),
        ) { index ->
            ContactSearchItem(
                items = results,
                index = index,
                onLongPress = onMatchLongPress,
                onOpenContact = { onContactTap(it.contactId) },
                onCallResult = onMatchTap,
            )
        }
    }
}

/** Favourites strip over the filtered recents; an empty list says so with the filter's message. */
@Composable
fun RecentsContent(
    state: DialerUiState,
    onTapEntry: (RecentEntry) -> Unit,
    onBubble: (String) -> Unit,
    onOpenContact: (Long) -> Unit,
    onSaveNumber: (String) -> Unit,
    onCallFavourite: (FavouriteContactEntity) -> Unit,
    onEditFavourites: () -> Unit,
    onLongPressEntry: (RecentEntry) -> Unit,
) {
    // Filtering runs here on every recomposition. state.recents holds every row, and only rows
    // whose call type the current filter matches are listed.
    val recents = state.recents.filter { state.filter.matches(it.type) }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The header and the strip form one lazy item, added only when there is at least one
        // favourite, so an empty strip is never shown.
        if (state.favourites.isNotEmpty()) {
            // The fixed key lets the outer list keep this item's state, including the inner
            // LazyRow's scroll position, while the recents below it change.
            item(key = "favourites", contentType = "favourites") {
                Row(Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) takes the free width and pushes the Edit button to the end of the
                    // row.
                    Text("Favourites", style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
                    TextButton(onClick = onEditFavourites) { Text("Edit") }
                }
                LazyRow(contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Photos come from state.favouritePhotos, keyed by lookup key.
                    // onEditFavourites is passed down here as well as being wired to the Edit
                    // button.
                    favouriteItems(state.favourites, state.favouritePhotos, onCallFavourite, onEditFavourites)
                }
            }
        }
        // The empty message is an extra item below the favourites rather than a replacement for
        // the list, so favourites stay reachable when no recent call matches. Its text comes from
        // the current filter.
        if (recents.isEmpty()) {
            item(key = "empty", contentType = "empty") {
                Text(
                    state.filter.emptyMessage,
                    modifier = Modifier.fillMaxWidth().padding(32.dp),
                    textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // Keys come from RecentsList.key, which is given the row's index too. All rows share one
        // content type, so their compositions can be reused while scrolling.
        itemsIndexed(recents, key = { index, entry -> RecentsList.key(entry, index) }, contentType = { _, _ -> "recent" }) { _, entry ->
            RecentRow(entry, onTapEntry, onBubble, onOpenContact, onSaveNumber, onLongPressEntry)
        }
    }
}

/**
 * The whole row handles tap and long-press. The avatar and the trailing icon buttons add their own
 * click targets on top of it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun RecentRow(
    entry: RecentEntry,
    onTap: (RecentEntry) -> Unit,
    onBubble: ((String) -> Unit)?,
    onOpenContact: (Long) -> Unit,
    onSaveNumber: (String) -> Unit,
    onLongPress: (RecentEntry) -> Unit,
) {
    // combinedClickable puts tap and long-press on the same surface. The long-click label names
    // that action for accessibility services.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onLongClickLabel = "More options", onLongClick = { onLongPress(entry) }, onClick = { onTap(entry) })
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The name falls back to the number, then to "Unknown". For example, a null displayName
        // with a number of "" shows "Unknown".
        val name = entry.displayName ?: entry.number.ifBlank { "Unknown" }
        // The avatar opens the contact only for rows linked to one. With a null contactId the
        // clickable is disabled and onOpenContact is never called.
        Column(Modifier.clickable(enabled = entry.contactId != null) { entry.contactId?.let(onOpenContact) }) {
            PersonAvatar(entry.photoRelativePath, name, photoUri = entry.photoUri)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // Only missed calls colour the name with the error colour. Every other type keeps the
            // inherited text colour.
            Text(
                name,
                style = MaterialTheme.typography.bodyLarge,
                color = if (entry.type == CallType.MISSED) MaterialTheme.colorScheme.error else Color.Unspecified,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                CallTypeIcon(entry.type)
                // The leading space separates the label from the call-type icon before it.
                Text(
                    " " + callLabel(entry),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // The save button appears only for rows with a number but no linked contact, so rows that
        // already name a contact never offer it.
        if (entry.contactId == null && entry.number.isNotBlank()) {
            IconButton(onClick = { onSaveNumber(entry.number) }) { Icon(Icons.Filled.PersonAdd, contentDescription = "Save number") }
        }
        // Passing null for onBubble hides the history button on every row. Otherwise the button
        // shows for any row with a non-blank number.
        if (onBubble != null && entry.number.isNotBlank()) {
            IconButton(onClick = { onBubble(entry.number) }) { Icon(Icons.Filled.History, contentDescription = "See in call history") }
        }
    }
}

@Composable
internal fun CallTypeIcon(type: CallType) {
    // Call types map to three arrows. MISSED, REJECTED and BLOCKED share the missed arrow, and any
    // type not listed gets the received arrow.
    val (icon, label) = when (type) {
        // Only OUTGOING has a literal label. The other branches derive theirs from the enum name
        // through typeName.
        CallType.OUTGOING -> Icons.AutoMirrored.Filled.CallMade to "Outgoing"
        CallType.MISSED, CallType.REJECTED, CallType.BLOCKED -> Icons.AutoMirrored.Filled.CallMissed to typeName(type)
        else -> Icons.AutoMirrored.Filled.CallReceived to typeName(type)
    }
    // Only MISSED is tinted with the error colour, so rejected and blocked calls share the missed
    // icon but not its colour.
    Icon(
        icon,
        contentDescription = label,
        tint = if (type == CallType.MISSED) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.padding(end = 2.dp),
    )
}

/**
 * The enum name is lowercased and then its first letter capitalised, so BLOCKED becomes "Blocked".
 */
internal fun typeName(type: CallType): String = type.name.lowercase().replaceFirstChar { it.uppercase() }

/** "Outgoing · 5 min ago · 1:05" for a call; the number alone for a row without a call record. */
internal fun callLabel(entry: RecentEntry): String {
    // A zero timestamp marks a row with no call record, such as a converted contact search hit.
    // Such a row shows only its number.
    if (entry.timestampMillis == 0L) return entry.number
    val parts = mutableListOf<String>()
    // The number is added only when a name is shown above it, so an unnamed row does not show its
    // number twice.
    if (entry.displayName != null) parts += entry.number
    // The relative span is measured against the current time, e.g. "5 minutes ago", worded by
    // DateUtils for the device locale.
    parts += DateUtils.getRelativeTimeSpanString(entry.timestampMillis).toString()
    // Calls with zero duration get no duration part. A 65-second call adds "01:05".
    if (entry.durationSeconds > 0) parts += DateUtils.formatElapsedTime(entry.durationSeconds)
    // The parts are joined with a middle dot. An unnamed call with no duration reduces to the
    // relative time alone.
    return parts.joinToString(" · ")
}

/** One favourite: tap calls its number, long-press opens the favourites editor. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FavouriteTile(entry: FavouriteContactEntity, photoUri: String?, onCall: () -> Unit, onEdit: () -> Unit) {
    // The fixed 76 dp width gives every tile the same slot in the strip whatever the name's
    // length.
    Column(
        modifier = Modifier
            .width(76.dp)
            .combinedClickable(onClickLabel = "Call ${entry.displayName}", onLongClick = onEdit, onClick = onCall)
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // No stored relative path is given, so the avatar works only from photoUri and the display
        // name.
        PersonAvatar(null, entry.displayName, photoUri = photoUri, size = 56.dp)
        // maxLines = 1 keeps long names to a single line within the tile's width.
        Text(entry.displayName, style = MaterialTheme.typography.labelMedium, maxLines = 1)
    }
}
