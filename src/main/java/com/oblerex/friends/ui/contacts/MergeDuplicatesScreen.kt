/*
 * "Merge duplicates" (from Settings): each group of device contacts that duplicate each other, with
 * a Merge button that combines the group into one contact after a confirm; says so when there are none.
 */
package com.oblerex.friends.ui.contacts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.data.contacts.DeviceContact

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MergeDuplicatesScreen(
    onBack: () -> Unit,
    viewModel: MergeDuplicatesViewModel = hiltViewModel(),
) {
    // The group waiting for the user to confirm; null means no dialog is shown.
    var confirm by remember { mutableStateOf<List<DeviceContact>?>(null) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Merge duplicates") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
    ) { padding ->
        ContactsAccessGate(Modifier.padding(padding)) {
            // The view model's groups are null until the first contacts list has been grouped.
            val groups by viewModel.groups.collectAsStateWithLifecycle()
            // While the groups are still loading, the gate's content returns and draws nothing.
            val list = groups ?: return@ContactsAccessGate
            // An empty list means loading is done and no two contacts matched the duplicate rule.
            if (list.isEmpty()) {
                Text("No duplicate contacts found", Modifier.padding(padding).padding(24.dp))
                return@ContactsAccessGate
            }
            LazyColumn(
                Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each group is keyed by its first contact, which duplicateGroups makes the lowest
                // id, so keys stay stable when the list re-emits.
                items(list, key = { group -> group.first().id }) { group ->
                    Card(Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            group.forEach { contact ->
                                Text(contact.displayName, style = MaterialTheme.typography.bodyLarge)
                                // Shows all numbers on one line, so a contact without numbers
                                // gives an empty line.
                                Text(contact.phoneNumbers.joinToString(", "), style = MaterialTheme.typography.bodySmall)
                            }
                            // Tapping Merge only marks the group; the merge itself waits for the
                            // dialog below.
                            TextButton(onClick = { confirm = group }) { Text("Merge") }
                        }
                    }
                }
            }
        }
    }
    // The dialog is drawn outside the Scaffold whenever a group is marked. It names the contact
    // with the lowest id, the same one that merge keeps. For ids 7 and 3 it reads "Merge 2
    // contacts?" and uses contact 3's name. Groups always have at least two members, so minBy has
    // a contact to pick. Confirm starts the merge and closes the dialog. Dismiss and Cancel only
    // close it.
    confirm?.let { group ->
        AlertDialog(
            onDismissRequest = { confirm = null },
            title = { Text("Merge ${group.size} contacts?") },
            text = { Text("They become one contact named ${group.minBy { it.id }.displayName} with all their numbers.") },
            confirmButton = { TextButton(onClick = { viewModel.merge(group); confirm = null }) { Text("Merge") } },
            dismissButton = { TextButton(onClick = { confirm = null }) { Text("Cancel") } },
        )
    }
}
