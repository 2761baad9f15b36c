/*
 * Shows the user's quotes from MyQuotesViewModel, with an input row at the top of the same lazy
 * list. The typed text is kept in a saveable draft. Add sends the draft to the view model and
 * clears it. Each row's bin deletes by the quote's text, not by its position. The list changes
 * only when the repository's flow emits after these calls.
 */
package com.oblerex.friends.ui.quotes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.ui.person.BackNavigation

/** Lists the user's quotes with a field to add one and a bin on each to delete it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyQuotesScreen(onBack: () -> Unit, viewModel: MyQuotesViewModel = hiltViewModel()) {
    val quotes by viewModel.quotes.collectAsStateWithLifecycle()
    // rememberSaveable keeps an unsent draft across configuration changes.
    var draft by rememberSaveable { mutableStateOf("") }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("My Quotes") },
                navigationIcon = { BackNavigation(onBack) },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // The input row is the first lazy item, so it scrolls away together with the quotes.
            item {
                Row(
                    Modifier.fillMaxWidth().padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    OutlinedTextField(
                        value = draft,
                        onValueChange = { draft = it },
                        label = { Text("New quote") },
                        modifier = Modifier.weight(1f),
                    )
                    // Add is enabled only for non-blank text, but the draft is sent as typed. It
                    // is cleared at once, without waiting for the write that the view model
                    // launches.
                    Button(enabled = draft.isNotBlank(), onClick = { viewModel.add(draft); draft = "" }) { Text("Add") }
                }
            }
            // The StateFlow starts as emptyList, so this hint also appears before the first load.
            if (quotes.isEmpty()) {
                item { Text("No quotes yet. Add one to see it as the quote of the day.", Modifier.padding(16.dp)) }
            }
            // No key is given, so rows are tracked by position. Two equal quotes pass the same
            // string to delete.
            items(quotes) { quote ->
                ListItem(
                    headlineContent = { Text(quote) },
                    trailingContent = {
                        IconButton(onClick = { viewModel.delete(quote) }) {
                            Icon(Icons.Filled.Delete, contentDescription = "Delete quote")
                        }
                    },
                )
            }
        }
    }
}
