/*
 * Draws the people grid and its two top bars from PeopleListViewModel's state flows.
 * PeopleListScreen collects the items, selection, dismissed tooltip ids and quote. It swaps
 * between a normal app bar that calls the navigation callbacks and a selection bar that clears,
 * selects all or asks before deleting. Full-width rows for the quote, the widget tip and the empty
 * message come before one cell per person, built by PersonItemContent and keyed on each person's
 * id. PersonCard renders one entry and marks selection, overdue cadence and a missing contact;
 * deleteSelected is called only from the ConfirmDialog shown while confirmDelete is true.
 */
package com.oblerex.friends.ui.people

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.domain.cadence.CadenceState
import com.oblerex.friends.ui.components.ConfirmDialog
import com.oblerex.friends.ui.components.PersonAvatar
import com.oblerex.friends.ui.components.rememberHaptics
import com.oblerex.friends.ui.person.cadenceText

/** The People tab: a grid of tracked people; long-press selects, a tap opens or (selecting) toggles. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PeopleListScreen(
    onPersonClick: (Long) -> Unit,
    onImportContacts: () -> Unit,
    onSettings: () -> Unit,
    onBackup: () -> Unit,
    bottomBar: @Composable () -> Unit,
    viewModel: PeopleListViewModel = hiltViewModel(),
) {
    // items is null until the view model's first load, which lets the grid tell "still loading"
    // apart from "no people" below.
    val items by viewModel.items.collectAsStateWithLifecycle()
    // selection and dismissed stay State objects rather than delegated values because they are
    // handed on to PersonItemContent and CoachMarkTipContent.
    val selection = viewModel.selection.collectAsStateWithLifecycle()
    val dismissed = viewModel.dismissedTooltips.collectAsStateWithLifecycle()
    val quote by viewModel.quote.collectAsStateWithLifecycle()
    val haptics = rememberHaptics()
    // Remembered across recompositions but not saved, so a pending delete confirmation is lost if
    // the screen is recreated.
    var confirmDelete by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            if (selection.value.active) {
                // Selection bar, shown while selection.value.active is true; with three people
                // selected the title reads "3 selected".
                TopAppBar(
                    title = { Text("${selection.value.count} selected") },
                    navigationIcon = { IconButton(onClick = viewModel::clearSelection) { Icon(Icons.Default.Close, "Clear selection") } },
                    actions = {
                        IconButton(onClick = viewModel::selectAll) { Icon(Icons.Default.SelectAll, "Select all") }
                        IconButton(onClick = { confirmDelete = true }) { Icon(Icons.Default.Delete, "Remove selected") }
                    },
                )
            } else {
                // Normal bar; each action only calls the navigation callback the caller supplied.
                TopAppBar(
                    title = { Text("People") },
                    actions = {
                        IconButton(onClick = onImportContacts) { Icon(Icons.Default.PersonAdd, "Import contacts") }
                        IconButton(onClick = onBackup) { Icon(Icons.Default.Backup, "Backup") }
                        IconButton(onClick = onSettings) { Icon(Icons.Default.Settings, "Settings") }
                    },
                )
            }
        },
        bottomBar = bottomBar,
    ) { padding ->
        val list = items.orEmpty()
        // Adaptive columns are each at least 160 dp wide with 12 dp gaps, measured inside the 16
        // dp side padding, so two columns need at least 32 + 160 + 12 + 160 = 364 dp of width.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(160.dp),
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The quote spans every column (maxLineSpan), so it gets a row of its own above the
            // people.
            quote?.let { q ->
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Text("“${q.text}”", style = MaterialTheme.typography.bodyLarge, fontStyle = FontStyle.Italic)
                }
            }
            // The widget tip shows until "tip_widget" appears in the dismissed set, which the view
            // model reads from settings.
            if ("tip_widget" !in dismissed.value) {
                // CoachMarkTipContent returns a function that is invoked here with this item
                // scope.
                item(span = { GridItemSpan(maxLineSpan) }) { CoachMarkTipContent(viewModel, dismissed)(this) }
            }
            // Requiring items to be non-null keeps the empty message from flashing before the
            // first list arrives.
            if (items != null && list.isEmpty()) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Text("No people yet. Import contacts to start tracking who you keep in touch with.")
                }
            }
            // Built once per grid composition and shared by every person cell, which gets its
            // index and resolves it against list and selection.
            val itemContent = PersonItemContent(list, selection, viewModel, onPersonClick, haptics)
            // Keys are person ids, so cells keep their state when people are added, removed or
            // reordered; lazy grid keys must be unique. Every person takes one column, and all
            // share the null content type.
            items(list.size, key = ItemKeyLookup({ (it as PersonListItem).person.person.id }, list), span = ItemSpanLookup({ _, _ -> GridItemSpan(1) }, list), contentType = ContentTypeLookup(NullContentType, list)) { itemContent(this, it) }
        }
    }
    // The dialog sits outside the Scaffold; its dismiss lambda only clears confirmDelete, while
    // the trailing lambda calls deleteSelected, which resets the selection itself.
    if (confirmDelete) {
        ConfirmDialog(
            "Remove ${selection.value.count} people?",
            "Their events and timelines are removed from the app. Device contacts stay.",
            "Remove",
            { confirmDelete = false },
        ) { viewModel.deleteSelected() }
    }
}

/** One person in the grid: avatar, name, cadence standing and the unlinked-contact mark. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PersonCard(item: PersonListItem, selected: Boolean, onClick: () -> Unit, onLongClick: () -> Unit) {
    // Reads the inner person record for the photo, name and id.
    val person = item.person.person
    // Selected cards take primaryContainer as their colour, and all others keep the default card
    // colours.
    Card(
        modifier = Modifier.fillMaxWidth().combinedClickable(onClick = onClick, onLongClick = onLongClick),
        colors = if (selected) CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer) else CardDefaults.cardColors(),
    ) {
        Column(Modifier.padding(12.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            PersonAvatar(person.photoRelativePath, person.displayName, size = 56.dp)
            Text(person.displayName, style = MaterialTheme.typography.titleMedium)
            // Only the OVERDUE cadence state uses the error colour; every other state uses
            // onSurfaceVariant.
            Text(
                cadenceText(item.cadence),
                style = MaterialTheme.typography.bodySmall,
                color = if (item.cadence.state == CadenceState.OVERDUE) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // contactUnlinked is copied from the person record when the view model builds each
            // item.
            if (item.contactUnlinked) Text("Contact missing", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
            if (selected) Text("Selected", style = MaterialTheme.typography.labelSmall)
        }
    }
}
