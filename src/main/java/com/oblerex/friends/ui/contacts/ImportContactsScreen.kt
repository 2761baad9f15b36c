/*
 * "Import contacts": a search field with its clear button over two lists of device contacts (those
 * in the recent call log first, then the rest), each row a checkbox. The top bar's Done and the
 * "Import N" button add the selected contacts as tracked people and go back.
 */
package com.oblerex.friends.ui.contacts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.data.contacts.DeviceContact
import com.oblerex.friends.ui.components.PersonAvatar

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImportContactsScreen(
    onBack: () -> Unit,
    viewModel: ImportContactsViewModel = hiltViewModel(),
) {
    // state is kept as a State and read through .value, so each lambda below reads the current
    // value when it runs. The same State also goes to the row and label helpers.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Remembered per view model, so the Done action and the bottom button share one callback.
    // importSelected is handed onBack.
    val onDone = remember(viewModel) { { viewModel.importSelected(onBack) } }
    // The Done action disappears while importing. The bottom button is also disabled until at
    // least one contact is selected.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Import contacts") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                actions = { if (!state.value.importing) ImportContactsDoneButton(onDone)() },
            )
        },
        bottomBar = {
            Button(
                onClick = onDone,
                enabled = state.value.selectedIds.isNotEmpty() && !state.value.importing,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                content = { ImportSelectedCountLabel(state).invoke(this) },
            )
        },
    ) { padding ->
        ContactsAccessGate(Modifier.padding(padding)) {
            // This sits inside the gate, so load() first runs once contacts may be read, and again
            // if the gate's content is composed anew.
            LaunchedEffect(Unit) { viewModel.load() }
            // The gate's modifier reaches only its prompt, so the content pads itself again.
            Column(Modifier.padding(padding).fillMaxSize()) {
                OutlinedTextField(
                    value = state.value.query,
                    onValueChange = viewModel::onQueryChange,
                    placeholder = { Text("Search") },
                    trailingIcon = if (state.value.query.isNotEmpty()) ({ ImportClearQueryButton(viewModel)() }) else null,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                )
                // Both lists are read as List<Any>. The keys cast each element back to
                // DeviceContact, so every element must be one.
                val recent: List<Any> = state.value.recent
                val others: List<Any> = state.value.others
                LazyColumn(Modifier.fillMaxSize()) {
                    if (recent.isNotEmpty()) {
                        item { Header("Recently in touch") }
                        // Rows are added by count. Each index goes to the row helper together with
                        // its list, and the key comes from the contact id.
                        items(
                            recent.size,
                            key = ImportContactsItemKey({ (it as DeviceContact).id }, recent),
                            contentType = ImportContactsItemContentType(ImportContactsNullContentType, recent),
                            itemContent = { i -> ImportContactsRowItem(recent, viewModel, state).invoke(this, i) },
                        )
                    }
                    if (others.isNotEmpty()) {
                        // With no recent section, the rest is titled as all contacts.
                        item { Header(if (recent.isEmpty()) "All contacts" else "Other contacts") }
                        // Keys must be unique across the whole LazyColumn, so one contact id must
                        // not appear in both lists.
                        items(
                            others.size,
                            key = ImportContactsItemKey({ (it as DeviceContact).id }, others),
                            contentType = ImportContactsItemContentType(ImportContactsNullContentType, others),
                            itemContent = { i -> ImportContactsRowItem(others, viewModel, state).invoke(this, i) },
                        )
                    }
                    // This shows only after loading ends with both lists empty, so nothing appears
                    // while contacts are still being read.
                    if (!state.value.loading && recent.isEmpty() && others.isEmpty()) {
                        item { Text("No contacts to import", Modifier.padding(24.dp)) }
                    }
                }
            }
        }
    }
}

@Composable
private fun Header(text: String) {
    // The extra top padding separates each section title from the rows above it.
    Text(text, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(16.dp, 12.dp, 16.dp, 4.dp))
}

/** One device contact of the import lists: a tap (or its checkbox) selects it. */
@Composable
internal fun ImportRow(contact: DeviceContact, state: ImportUiState, viewModel: ImportContactsViewModel) {
    val selected = contact.id in state.selectedIds
    // The row click and the checkbox both call toggle with the id and ignore the checkbox's new
    // value, so either one flips the selection.
    ListItem(
        headlineContent = { Text(contact.displayName) },
        supportingContent = { contact.phoneNumbers.firstOrNull()?.let { Text(it) } },
        leadingContent = { PersonAvatar(null, contact.displayName, photoUri = contact.photoUri) },
        trailingContent = { Checkbox(checked = selected, onCheckedChange = { viewModel.toggle(contact.id) }) },
        modifier = Modifier.clickable { viewModel.toggle(contact.id) },
    )
}
