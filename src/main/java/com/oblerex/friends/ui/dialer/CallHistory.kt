/*
 * Call history for one number ("See in call history"): every call with it from the call log,
 * newest first, with type, time and duration. From here the number can be called back (on the
 * remembered SIM), its contact or tracked person opened, an unknown number saved, and entries
 * deleted from the call log (long-press one for its actions, or delete them all).
 */
package com.oblerex.friends.ui.dialer

import android.telecom.PhoneAccountHandle
import android.text.format.DateUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.calllog.CallLogWriter
import com.oblerex.friends.data.contacts.SystemContactsRepository
import com.oblerex.friends.data.db.dao.PersonDao
import com.oblerex.friends.data.dialer.CallPlacer
import com.oblerex.friends.data.dialer.RecentsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Only number is always set. The other fields stay null or empty until the first combined result.
 * photoUri comes from the device contact, and photoRelativePath comes from the tracked person.
 * placeError holds one message that waits to be shown as a snackbar.
 */
data class CallHistoryUiState(
    val number: String,
    val displayName: String? = null,
    val contactId: Long? = null,
    val personId: Long? = null,
    val photoUri: String? = null,
    val photoRelativePath: String? = null,
    val calls: List<RecentEntry> = emptyList(),
    val placeError: String? = null,
)

/**
 * Takes the number from the route and follows its calls in the call log. Each change looks up the
 * owner again, and the result is combined with any pending call error into one state. Placing a
 * call and deleting entries are passed on to CallPlacer and CallLogWriter.
 */
@HiltViewModel
class CallHistoryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    recentsRepository: RecentsRepository,
    private val systemContactsRepository: SystemContactsRepository,
    private val personDao: PersonDao,
    private val callPlacer: CallPlacer,
    private val callLogWriter: CallLogWriter,
) : ViewModel() {
    /**
     * An empty value here disables the call-back button, because that button needs a non-blank
     * number.
     */
    val number: String = savedStateHandle.get<String>("number").orEmpty()
    /**
     * place sets this and dismissPlaceError clears it once the snackbar has been shown.
     */
    private val placeError = MutableStateFlow<String?>(null)

    /** Who the number belongs to, re-read with every change of its calls (a save shows up). */
    private val owner = recentsRepository.callsWith(number).map { calls ->
        val contact = systemContactsRepository.findByNumber(number)
        // A person is only looked up when the number has a contact. The lookup tries the contact's
        // lookup key first and falls back to its id.
        val person = contact?.let { personDao.findByLookupKey(it.lookupKey) ?: personDao.findByContactId(it.id) }
        // The three values travel as one Triple, so combine can take them apart in its lambda.
        Triple(calls, contact, person)
    }

    /**
     * The name comes from the contact, or else from the first call whose cached name is not blank.
     * Every row shares the same contact, person and photos, because all calls are with this one
     * number. Rows go through RecentsList.withoutDuplicates first. Until the first result, calls
     * is empty, so the screen briefly shows its empty text.
     */
    val state: StateFlow<CallHistoryUiState> = combine(owner, placeError) { (calls, contact, person), error ->
        CallHistoryUiState(
            number = number,
            displayName = contact?.displayName ?: calls.firstNotNullOfOrNull { it.cachedName?.takeIf(String::isNotBlank) },
            contactId = contact?.id,
            personId = person?.id,
            photoUri = contact?.photoUri,
            photoRelativePath = person?.photoRelativePath,
            calls = RecentsList.withoutDuplicates(calls).map { call ->
                RecentEntry(
                    call.number, contact?.displayName, contact?.id, person != null, person?.photoRelativePath,
                    contact?.photoUri, call.type, call.timestampMillis, call.id, call.durationSeconds,
                )
            },
            placeError = error,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CallHistoryUiState(number))

    /**
     * Passed to the SIM launcher so it can list the accounts a call can go out on.
     */
    fun callCapableAccounts(): List<CallPlacer.SimAccount> = callPlacer.callCapableAccounts()

    fun needsSimChoice(): Boolean = callPlacer.needsSimChoice()

    /**
     * Runs on the caller's thread and replaces any earlier error with placeErrorMessage's text for
     * this attempt. The screen's LaunchedEffect then shows any text that is not null.
     */
    fun place(number: String, account: PhoneAccountHandle?) {
        placeError.value = placeErrorMessage(callPlacer.place(number, account), number)
    }

    /**
     * Clearing back to null lets the same message show again if the next attempt fails the same
     * way.
     */
    fun dismissPlaceError() {
        placeError.value = null
    }

    /**
     * Entries with id 0 have no call-log row (CallTarget.resolve reads id 0 the same way), so they
     * are dropped. The delete runs on the IO dispatcher.
     */
    fun delete(entries: List<RecentEntry>) {
        viewModelScope.launch(Dispatchers.IO) { callLogWriter.delete(entries.map { it.id }.filter { it != 0L }) }
    }
}

/**
 * Call buttons and row taps all go through placeCall. The launcher lets the user choose a SIM when
 * one is needed and then hands the number and account to viewModel.place. The long-press sheet and
 * the delete-all dialog are drawn after the Scaffold and are driven by the two remembered values.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun CallHistoryScreen(
    onBack: () -> Unit,
    onContactClick: (Long) -> Unit,
    onPersonClick: (Long) -> Unit,
    onSaveNumber: (String) -> Unit,
    viewModel: CallHistoryViewModel = hiltViewModel(),
) {
    // Needed by DateUtils to format times for the device's locale.
    val context = LocalContext.current
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // The row that was long-pressed; while it is not null, NumberActions shows its options.
    var actionsEntry by remember { mutableStateOf<RecentEntry?>(null) }
    var confirmDeleteAll by remember { mutableStateOf(false) }

    // The account may be null when no SIM choice is made, and place passes it on as it is.
    val launcher = rememberSimCallLauncher(viewModel::callCapableAccounts, viewModel::needsSimChoice) { number, account ->
        viewModel.place(number, account)
    }
    val placeCall = rememberPermittedPlaceCall(launcher)
    // Keyed on the error text, so a new message starts the effect again. showSnackbar suspends
    // until the snackbar is dismissed or times out, and only then is the error cleared.
    LaunchedEffect(state.placeError) {
        state.placeError?.let {
            snackbar.showSnackbar(it)
            viewModel.dismissPlaceError()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // With a known name, the number moves to a smaller second line. Otherwise
                        // the number is the only title.
                        Text(state.displayName ?: state.number)
                        if (state.displayName != null) Text(state.number, style = MaterialTheme.typography.bodySmall)
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    SimForNumberButton(state.number)
                    IconButton(onClick = { placeCall(state.number) }, enabled = state.number.isNotBlank()) {
                        // The tracked-person button appears only when a person matched the
                        // contact.
                        Icon(Icons.Filled.Call, contentDescription = "Call back")
                    }
                    state.personId?.let { id ->
                        IconButton(onClick = { onPersonClick(id) }) { Icon(Icons.Filled.Star, contentDescription = "Open person") }
                    }
                    state.contactId?.let { id ->
                        IconButton(onClick = { onContactClick(id) }) { Icon(Icons.Filled.Person, contentDescription = "Open contact") }
                    } ?: IconButton(onClick = { onSaveNumber(state.number) }) {
                        // Open contact and Save number exclude each other. The elvis operator only
                        // applies when contactId is null, because the let branch returns Unit.
                        Icon(Icons.Filled.PersonAdd, contentDescription = "Save number")
                    }
                    if (state.calls.isNotEmpty()) {
                        // Offered only when there are rows, so the dialog always has calls to
                        // count.
                        IconButton(onClick = { confirmDeleteAll = true }) {
                            Icon(Icons.Filled.DeleteSweep, contentDescription = "Delete call history")
                        }
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        if (state.calls.isEmpty()) {
            // This is also shown before the first state arrives, because calls starts out empty.
            Column(Modifier.padding(padding)) { EmptyArea("No calls with ${state.number}.") }
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                // A tap calls the row's own number, and a long press opens the row's actions. The
                // duration is shown only when it is above zero; formatElapsedTime turns 125
                // seconds into "2:05". The date line always includes the year.
                itemsIndexed(state.calls, key = { index, entry -> RecentsList.key(entry, index) }) { _, entry ->
                    ListItem(
                        leadingContent = { CallTypeIcon(entry.type) },
                        headlineContent = { Text(typeName(entry.type)) },
                        supportingContent = {
                            Text(
                                DateUtils.formatDateTime(
                                    context,
                                    entry.timestampMillis,
                                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR,
                                ),
                            )
                        },
                        trailingContent = { Text(if (entry.durationSeconds > 0) DateUtils.formatElapsedTime(entry.durationSeconds) else "") },
                        modifier = Modifier.combinedClickable(
                            onLongClickLabel = "More options",
                            onLongClick = { actionsEntry = entry },
                            onClick = { placeCall(entry.number) },
                        ),
                    )
                }
            }
        }
    }

    // A null entry hides the sheet. Deleting from the sheet sends just that one entry through the
    // view model.
    NumberActions(
        actionsEntry,
        { actionsEntry = null },
        placeCall,
        onContactClick,
        onSaveNumber,
        snackbar,
        onDelete = { viewModel.delete(listOf(it)) },
    )

    // The count and the list deleted are the rows as shown, after duplicates were removed. Rows
    // with id 0 are then skipped by delete.
    if (confirmDeleteAll) {
        AlertDialog(
            onDismissRequest = { confirmDeleteAll = false },
            title = { Text("Delete call history?") },
            text = { Text("All ${state.calls.size} calls with ${state.number} will be removed from the call log.") },
            confirmButton = {
                TextButton(onClick = { confirmDeleteAll = false; viewModel.delete(state.calls) }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { confirmDeleteAll = false }) { Text("Cancel") } },
        )
    }
}
