/*
 * "Save number": create a new contact with the number, or pick an existing contact to add it to
 * (which opens that contact's edit form with the number filled in).
 */
package com.oblerex.friends.ui.contacts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.ui.components.PersonAvatar

/**
 * Gives three ways out: back, onCreateNew with the number, or onSaved with the picked contact's id
 * and the number. The screen writes nothing to contacts itself; the caller does the saving.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SaveNumberScreen(
    onBack: () -> Unit,
    onCreateNew: (String) -> Unit,
    onSaved: (Long, String) -> Unit,
    viewModel: SaveNumberViewModel = hiltViewModel(),
) {
    // The title and both actions use the view model's number, which is empty when the route gave
    // none.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Save ${viewModel.number}") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
    ) { padding ->
        ContactsAccessGate(Modifier.padding(padding)) {
            // The state is collected inside the gate, so the search only runs once the gate shows
            // its content.
            val state by viewModel.state.collectAsStateWithLifecycle()
            // One lazy list holds the two fixed items and the contact rows, so the search field
            // scrolls along with the results.
            LazyColumn(Modifier.padding(padding).fillMaxSize()) {
                item {
                    ListItem(
                        headlineContent = { Text("Create new contact") },
                        leadingContent = { Icon(Icons.Default.PersonAdd, null) },
                        modifier = Modifier.clickable { onCreateNew(viewModel.number) },
                    )
                }
                // The header and the search field share one item, so they stay together as one
                // block.
                item {
                    Text("Add to an existing contact", style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(16.dp))
                    // The field shows the query as it comes back through the combined state, not a
                    // local copy. Each keystroke goes to onQueryChange, and the contact list below
                    // then updates to match.
                    OutlinedTextField(
                        value = state.query,
                        onValueChange = viewModel::onQueryChange,
                        placeholder = { Text("Search contacts") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    )
                }
                // Rows are keyed by contact id. A row shows only the first number and shows none
                // when the contact has no numbers. A tap passes that contact's id with the number.
                items(state.contacts, key = { it.id }) { contact ->
                    ListItem(
                        headlineContent = { Text(contact.displayName) },
                        supportingContent = { contact.phoneNumbers.firstOrNull()?.let { Text(it) } },
                        leadingContent = { PersonAvatar(null, contact.displayName, photoUri = contact.photoUri) },
                        modifier = Modifier.clickable { onSaved(contact.id, viewModel.number) },
                    )
                }
            }
        }
    }
}
