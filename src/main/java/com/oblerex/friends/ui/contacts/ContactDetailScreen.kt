/*
 * A device contact's detail screen: photo and name, the numbers (tap to call), e-mail, birthday and
 * anniversary, the latest calls, and the link to the person it is tracked as (or a button to start
 * tracking it). The top bar stars the contact, edits it and deletes it (after a confirm).
 */
package com.oblerex.friends.ui.contacts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.data.contacts.ContactDate
import com.oblerex.friends.data.contacts.label
import com.oblerex.friends.ui.components.ConfirmDialog
import com.oblerex.friends.ui.components.PersonAvatar
import com.oblerex.friends.ui.dialer.typeName
import java.text.DateFormat
import java.time.Month
import java.time.format.TextStyle
import java.util.Date
import java.util.Locale

/**
 * The top bar and the body each collect the view model's state on their own, since they are
 * separate lambdas. The body sits inside ContactsAccessGate. The delete confirm is composed
 * outside the Scaffold so it can overlay the whole screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactDetailScreen(
    onBack: () -> Unit,
    onPersonClick: (Long) -> Unit,
    onEdit: (Long) -> Unit,
    viewModel: ContactDetailViewModel = hiltViewModel(),
) {
    // Kept only for this composition. The texts it shows come from viewModel.message.
    val snackbar = remember { SnackbarHostState() }
    // Saveable so that an open delete confirm survives rotation and state restoration.
    var confirmDelete by rememberSaveable { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Contact") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                actions = {
                    val state by viewModel.state.collectAsStateWithLifecycle()
                    if (state.details != null) {
                        // Star, edit and delete appear only once details have loaded, so a missing
                        // contact offers no actions.
                        IconButton(onClick = viewModel::toggleFavourite) {
                            if (state.isFavourite) Icon(Icons.Default.Star, "Remove from favourites")
                            else Icon(Icons.Default.StarBorder, "Add to favourites")
                        }
                        // contactId comes from the view model, which read it from the navigation
                        // arguments.
                        IconButton(onClick = { onEdit(viewModel.contactId) }) { Icon(Icons.Default.Edit, "Edit contact") }
                        // This only opens the confirm; the deletion itself starts from the dialog
                        // below.
                        IconButton(onClick = { confirmDelete = true }) { Icon(Icons.Default.Delete, "Delete contact") }
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        ContactsAccessGate(Modifier.padding(padding)) {
            val state by viewModel.state.collectAsStateWithLifecycle()
            val message by viewModel.message.collectAsStateWithLifecycle()
            // Keyed on the message, so each new non-null text is shown once. It is cleared only
            // after showSnackbar returns, that is, once the snackbar is dismissed or times out.
            // The null that follows restarts the effect, which then does nothing.
            LaunchedEffect(message) {
                message?.let { snackbar.showSnackbar(it); viewModel.message.value = null }
            }
            // Before the first emission, state has loading true and no details, so the body stays
            // blank. Only after loading does null mean the contact is gone.
            val details = state.details
            if (details == null) {
                if (!state.loading) Text("This contact no longer exists", Modifier.padding(padding).padding(24.dp))
                return@ContactsAccessGate
            }
            // Rows in order: header, phone numbers, e-mails, birthday, anniversary, then the
            // recent calls.
            LazyColumn(Modifier.padding(padding).fillMaxSize()) {
                item {
                    Column(
                        Modifier.fillMaxWidth().padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // No stored photo path is passed, so the avatar uses the contact photo Uri
                        // or else the initial.
                        PersonAvatar(null, details.displayName, photoUri = details.photoUri, size = 96.dp)
                        Text(details.displayName, style = MaterialTheme.typography.headlineSmall)
                        // A local copy, so the click lambda captures a non-null id.
                        val personId = state.personId
                        if (personId != null) {
                            Button(onClick = { onPersonClick(personId) }) { Text("Open in Bondwidth") }
                            // Formatted with the default locale's date style. The line is absent
                            // when the person has no recorded interaction.
                            state.lastInteractionAt?.let {
                                Text("Last in touch ${DateFormat.getDateInstance().format(Date(it))}", style = MaterialTheme.typography.bodySmall)
                            }
                        } else {
                            // Opens the person only if this screen is still shown once tracking is done (not after Back).
                            val lifecycle = LocalLifecycleOwner.current.lifecycle
                            // track calls back after its coroutine finishes. Checking STARTED at
                            // that moment skips the navigation if the user has already left this
                            // screen.
                            OutlinedButton(onClick = { viewModel.track { if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) onPersonClick(it) } }) { Text("Track in Bondwidth") }
                        }
                    }
                }
                // Tapping a row asks the view model to call that number. A failed call shows a
                // snackbar. The primary number is marked " · Default".
                items(details.phoneEntries) { phone ->
                    ListItem(
                        headlineContent = { Text(phone.number) },
                        supportingContent = {
                            Text(phone.label() + if (phone.isPrimary) " · Default" else "")
                        },
                        trailingContent = { Icon(Icons.Default.Call, "Call ${phone.number}") },
                        modifier = Modifier.clickable { viewModel.call(phone.number) },
                    )
                }
                // E-mails are plain text rows with no action.
                items(details.emails) { email -> ListItem(headlineContent = { Text(email) }, supportingContent = { Text("Email") }) }
                // Birthday and anniversary rows appear only when set; label() is defined below.
                details.birthday?.let { item { ListItem(headlineContent = { Text(it.label()) }, supportingContent = { Text("Birthday") }) } }
                details.anniversary?.let { item { ListItem(headlineContent = { Text(it.label()) }, supportingContent = { Text("Anniversary") }) } }
                // The header and the call rows appear only when at least one call was found.
                if (state.recentCalls.isNotEmpty()) {
                    item { Text("Recent calls", style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(16.dp)) }
                    // Keyed by call id, which the view model has already de-duplicated. Each row
                    // shows a medium date with a short time, then the call type and the number.
                    items(state.recentCalls, key = { it.id }) { call ->
                        ListItem(
                            headlineContent = { Text(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(call.timestampMillis))) },
                            supportingContent = { Text(typeName(call.type) + " · " + call.number) },
                        )
                    }
                }
            }
        }
    }
    // Confirm first closes the dialog and then deletes. onBack runs only if the view model reports
    // the delete succeeded.
    if (confirmDelete) {
        ConfirmDialog("Delete contact?", "The contact is removed from this phone.", "Delete", { confirmDelete = false }) {
            viewModel.delete(onBack)
        }
    }
}

/** "7 April 1990", or "7 April" without a year. */
internal fun ContactDate.label(): String {
    // Month.of throws outside 1..12. The name uses the default locale, so month 4 gives "April" in
    // English.
    val monthName = Month.of(month).getDisplayName(TextStyle.FULL, Locale.getDefault())
    // A null year is dropped by listOfNotNull: day 7, month 4, year 1990 gives "7 April 1990", and
    // with no year it gives "7 April".
    return listOfNotNull("$day $monthName", year?.toString()).joinToString(" ")
}
