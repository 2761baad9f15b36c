/*
 * The Contacts tab: the device contacts in a list under a top bar (title, add, search) that slides
 * away as the list scrolls up and comes back on the way down (HeaderCollapseState). A tap opens the
 * contact; tracked contacts carry a "Tracked" label.
 */
package com.oblerex.friends.ui.contacts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.ui.components.PersonAvatar
import kotlin.math.roundToInt

/**
 * A contact tap hands both the contact's id and its lookup key to the caller. bottomBar goes into
 * this screen's Scaffold.
 */
@Composable
fun ContactsBrowserScreen(
    onContactClick: (contactId: Long, lookupKey: String) -> Unit,
    onAddContact: () -> Unit,
    bottomBar: @Composable () -> Unit,
    viewModel: ContactsBrowserViewModel = hiltViewModel(),
) {
    Scaffold(bottomBar = bottomBar) { padding ->
        ContactsAccessGate(Modifier.padding(padding)) {
            // State is collected only inside the gate. So the view model's WhileSubscribed state,
            // and the contact query behind it, starts only once access is granted.
            val state by viewModel.state.collectAsStateWithLifecycle()
            // The header state lives across recompositions. heightPx comes from measuring the
            // header, offsetPx moves it, and connection receives the list's scroll through
            // nestedScroll.
            val header = remember { HeaderCollapseState() }
            // The list's top padding equals the measured header height, so the first row starts
            // below the header instead of under it.
            val headerHeight = with(LocalDensity.current) { header.heightPx.toDp() }
            // The gate's modifier only reaches its own prompt, so the Scaffold padding is applied
            // again here.
            Box(
                Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .nestedScroll(header.connection),
            ) {
                // The list comes first in the Box, so the header Surface drawn after it sits on
                // top while rows scroll beneath it.
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(top = headerHeight),
                ) {
                    // No message shows before the first state arrives. After that, the text
                    // depends on whether a search is active.
                    if (!state.loading && state.contacts.isEmpty()) {
                        item {
                            Text(
                                if (state.query.isBlank()) "No contacts on this phone yet" else "No contacts match",
                                Modifier.padding(24.dp),
                            )
                        }
                    }
                    // Keying by contact id keeps each row's identity when the search filter adds
                    // or removes rows.
                    items(state.contacts, key = { it.id }) { contact ->
                        val tracked = contact.lookupKey in state.trackedLookupKeys
                        // The avatar gets the tracked person's photo path when there is one, along
                        // with the contact's own photo uri.
                        ListItem(
                            headlineContent = { Text(contact.displayName) },
                            supportingContent = { contact.phoneNumbers.firstOrNull()?.let { Text(it) } },
                            leadingContent = {
                                PersonAvatar(state.personPhotos[contact.lookupKey], contact.displayName, photoUri = contact.photoUri)
                            },
                            trailingContent = if (tracked) ({ Text("Tracked", style = MaterialTheme.typography.labelSmall) }) else null,
                            modifier = Modifier.clickable { onContactClick(contact.id, contact.lookupKey) },
                        )
                    }
                }
                // The lambda form of offset reads offsetPx during placement, so scrolling moves
                // the header without recomposing it.
                Surface(
                    Modifier
                        .fillMaxWidth()
                        .onSizeChanged { header.heightPx = it.height.toFloat() }
                        .offset { IntOffset(0, header.offsetPx.roundToInt()) },
                    tonalElevation = 2.dp,
                ) {
                    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // weight(1f) lets the title take the free width and pushes the add
                            // button to the end.
                            Text("Contacts", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
                            IconButton(onClick = onAddContact) { Icon(Icons.Default.Add, "Add contact") }
                        }
                        OutlinedTextField(
                            value = state.query,
                            onValueChange = viewModel::onQueryChange,
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text("Search contacts") },
                            leadingIcon = { Icon(Icons.Default.Search, null) },
                            trailingIcon = if (state.query.isNotEmpty()) {
                                { IconButton(onClick = { viewModel.onQueryChange("") }) { Icon(Icons.Default.Clear, "Clear") } }
                            } else {
                                // With an empty query there is no trailing icon, so the clear
                                // button shows only when there is text to clear.
                                null
                            },
                            singleLine = true,
                        )
                    }
                }
            }
        }
    }
}
