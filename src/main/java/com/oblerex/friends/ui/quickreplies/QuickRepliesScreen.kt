/*
 * Shows the quick replies from QuickRepliesViewModel.messages and one dialog for adding or editing
 * them. The single editing state drives that dialog. The add button sets it to -1, a row tap sets
 * it to that row's index, and Save, Cancel or dismissing the dialog set it back to null. Save
 * sends -1 to add and any other index to update. The bin on a row calls delete straight away, with
 * no confirmation. All storage goes through the view model, and the screen keeps only the editor
 * index and the draft text.
 */
package com.oblerex.friends.ui.quickreplies

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** Lists the quick replies; tap one to edit it, the bin deletes it, + adds one. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuickRepliesScreen(onBack: () -> Unit, viewModel: QuickRepliesViewModel = hiltViewModel()) {
    // The list is collected with lifecycle awareness. The indexes passed to update and delete are
    // positions in this list as it was last rendered.
    val messages by viewModel.messages.collectAsStateWithLifecycle()
    // null: no editor; -1: a new reply; else the index being edited.
    var editing by remember { mutableStateOf<Int?>(null) }
    // The add button and the row taps only change editing. The dialog below reacts to that change
    // and is composed after the Scaffold.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Quick replies") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { editing = -1 }) { Icon(Icons.Filled.Add, contentDescription = "Add reply") }
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // itemsIndexed gives each row its position, and both the editor and delete use that
            // position. No key is given, so rows are tracked by position.
            itemsIndexed(messages) { index, message ->
                ListItem(
                    headlineContent = { Text(message) },
                    trailingContent = {
                        IconButton(onClick = { viewModel.delete(index) }) {
                            Icon(Icons.Filled.Delete, contentDescription = "Delete reply")
                        }
                    },
                    modifier = Modifier.clickable { editing = index },
                )
            }
        }
    }
    // The let fixes index for the dialog's closures. The dialog exists only while editing is
    // non-null.
    editing?.let { index ->
        var text by remember(index) { mutableStateOf(messages.getOrNull(index).orEmpty()) }
        // The draft is remembered per index, so moving from one row to another reloads the field.
        // For -1, getOrNull returns null and orEmpty gives an empty field. For example, editing
        // index 2 of ["a", "b", "c"] starts the field at "c". Save is enabled only when the text
        // has a non-whitespace character.
        AlertDialog(
            onDismissRequest = { editing = null },
            title = { Text(if (index < 0) "New reply" else "Edit reply") },
            text = { OutlinedTextField(value = text, onValueChange = { text = it }, label = { Text("Message") }) },
            confirmButton = {
                TextButton(
                    enabled = text.isNotBlank(),
                    onClick = {
                        if (index < 0) viewModel.add(text) else viewModel.update(index, text)
                        editing = null
                    },
                ) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { editing = null }) { Text("Cancel") } },
        )
    }
}
