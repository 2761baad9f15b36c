/*
 * Assembles the person detail screen from PersonDetailViewModel's flows and from remembered UI
 * flags that the top bar, the content and the dialogs share. PersonDetailScreen collects the view
 * model's state, then passes the State objects and flags to PersonDetailTopBarContent and
 * PersonDetailContent, which return composables that are invoked in place. Dialogs below the
 * Scaffold follow those flags: when code elsewhere sets shareDialogFor, explainBlock, confirmBlock
 * or a delete flag, the matching dialog appears. One blocking path runs the phone-role request,
 * then CheckPrimaryBlockedAction, then a confirm dialog that calls setPrimaryBlocked(true).
 * CadenceDialog and EventDialog edit the stay-in-touch interval and one dated event.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.data.blocking.BlockAvailability
import com.oblerex.friends.data.contacts.ContactDetails
import com.oblerex.friends.data.db.entity.EventEntity
import com.oblerex.friends.domain.model.EventType
import com.oblerex.friends.ui.components.ConfirmDialog
import com.oblerex.friends.ui.contacts.ShareContactDialog
import com.oblerex.friends.ui.people.FormDate
import com.oblerex.friends.ui.permissions.BlockNeedsPhoneAppDialog
import com.oblerex.friends.ui.permissions.rememberPhoneAppRoleRequest
import kotlinx.coroutines.launch
import java.time.LocalDate

/** One tracked person: the Scaffold around PersonDetailContent, its top bars and its dialogs. */
@Composable
fun PersonDetailScreen(
    onBack: () -> Unit,
    onEdit: (Long) -> Unit,
    onEditContact: (Long) -> Unit,
    onLinkContact: (Long) -> Unit,
    onEditInteraction: (Long) -> Unit,
    onLogInteraction: (Long) -> Unit,
    viewModel: PersonDetailViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Most flows are kept as State objects because they are handed to the top bar and content
    // builders, which read .value themselves.
    val person = viewModel.person.collectAsStateWithLifecycle()
    val summary = viewModel.summary.collectAsStateWithLifecycle()
    val cadence = viewModel.cadence.collectAsStateWithLifecycle()
    val lastContactAt = viewModel.lastContactAt.collectAsStateWithLifecycle()
    val dismissed = viewModel.dismissedTooltips.collectAsStateWithLifecycle()
    val methods = viewModel.availableMethods.collectAsStateWithLifecycle()
    val unlinked = viewModel.isContactUnlinked.collectAsStateWithLifecycle()
    val details = viewModel.contactDetails.collectAsStateWithLifecycle()
    val timeline = viewModel.timeline.collectAsStateWithLifecycle()
    val selected = viewModel.selectedTimelineIds.collectAsStateWithLifecycle()
    val isFavourite = viewModel.isFavourite.collectAsStateWithLifecycle()
    val contactId = viewModel.contactId.collectAsStateWithLifecycle()
    // Only the sheet flag and the event draft are delegated, since only this function reads them.
    val cadenceSheetOpen by viewModel.cadenceSheetOpen.collectAsStateWithLifecycle()
    val eventDraft by viewModel.eventDraft.collectAsStateWithLifecycle()
    // Fixed for the life of this composition; it does not change at midnight while the screen
    // stays open.
    val today = remember { LocalDate.now() }

    val snackbar = remember { SnackbarHostState() }
    // Local blocked flag: setPrimaryBlocked sets it at once, and it is re-read from the view model
    // whenever the contact details change.
    val isPrimaryBlocked = remember { mutableStateOf(false) }
    val shareDialogFor = remember { mutableStateOf<ContactDetails?>(null) }
    val blockAvailability = remember { mutableStateOf<BlockAvailability?>(null) }
    val explainBlock = remember { mutableStateOf(false) }
    val confirmBlock = remember { mutableStateOf(false) }
    val showDeleteContactDialog = remember { mutableStateOf(false) }
    val showRemoveBondDialog = remember { mutableStateOf(false) }

    // Keyed on details, so block availability and the blocked state are queried on entry and again
    // whenever the contact details change.
    LaunchedEffect(details.value) {
        blockAvailability.value = viewModel.blockAvailability()
        isPrimaryBlocked.value = viewModel.isPrimaryBlocked()
    }
    // One handler per direction; each SetPrimaryBlockedAction gets its target value, true or
    // false, and the shared flag.
    val block = SetPrimaryBlockedAction(viewModel, true, snackbar, isPrimaryBlocked)
    val unblock = SetPrimaryBlockedAction(viewModel, false, snackbar, isPrimaryBlocked)
    // The flag is set before the action runs, so the UI shows the new state immediately.
    val setPrimaryBlocked: (Boolean) -> Unit = { next ->
        isPrimaryBlocked.value = next
        if (next) block() else unblock()
    }
    // Once the app holds the phone role, an already blocked number is reported, else confirmed.
    val checkBlocked = CheckPrimaryBlockedAction(viewModel, snackbar, isPrimaryBlocked, confirmBlock)
    // After the role request returns, availability is recomputed; if the role was granted, the
    // blocked check runs and leads either to the snackbar or to the confirm dialog. A refusal only
    // shows a snackbar.
    val requestPhoneApp = rememberPhoneAppRoleRequest(
        makeRequestIntent = viewModel::makeAcquireRoleIntent,
        isPhoneApp = viewModel::isPhoneApp,
        onRefused = { scope.launch { snackbar.showSnackbar("Blocking needs the phone app role") } },
        onResult = { granted ->
            blockAvailability.value = viewModel.blockAvailability()
            if (granted) checkBlocked()
        },
    )

    // Any selected timeline entry turns on selection mode, which hides the FAB and is passed to
    // the bars and the content.
    val isSelectionMode = selected.value.isNotEmpty()
    Scaffold(
        topBar = {
            PersonDetailTopBarContent(
                isSelectionMode, selected, viewModel, person, onBack, details, isFavourite, onEdit, onEditContact, contactId,
                isPrimaryBlocked, setPrimaryBlocked, shareDialogFor, blockAvailability, explainBlock, confirmBlock,
                showDeleteContactDialog,
            )()
        },
        snackbarHost = { PersonDetailSnackbarContent(snackbar)() },
        floatingActionButton = {
            if (!isSelectionMode && person.value != null) {
                // Shown only outside selection mode and after the person has loaded.
                ExtendedFloatingActionButton(onClick = { onLogInteraction(viewModel.personId) }) {
                    Icon(Icons.Default.Add, null)
                    Text("Log interaction")
                }
            }
        },
    ) { padding ->
        PersonDetailContent(
            summary, cadence, lastContactAt, dismissed, viewModel, methods, unlinked, onLinkContact, today, details,
            timeline, isSelectionMode, selected, onEditInteraction, person, showRemoveBondDialog,
        )(padding)
    }

    // A non-null value holds the details to share; dismissing the dialog resets it to null.
    shareDialogFor.value?.let { ShareContactDialog(details = it, onDismiss = { shareDialogFor.value = null }, context = context) }
    if (explainBlock.value) {
        // The explanation's action is requestPhoneApp, so accepting it starts the role request
        // above.
        BlockNeedsPhoneAppDialog(onDismiss = { explainBlock.value = false }, onMakePhoneApp = requestPhoneApp)
    }
    if (confirmBlock.value) {
        // Confirming calls setPrimaryBlocked(true); closing only clears confirmBlock.
        ConfirmDialog("Block this number?", "Calls from the primary number will be blocked.", "Block", { confirmBlock.value = false }) {
            setPrimaryBlocked(true)
        }
    }
    // This dialog deletes only the device contact; removing the person from the app is the
    // separate dialog below.
    if (showDeleteContactDialog.value) {
        ConfirmDialog(
            "Delete contact?", "The device contact is deleted. The person stays in the app.", "Delete",
            { showDeleteContactDialog.value = false },
        ) { viewModel.deleteContact() }
    }
    if (showRemoveBondDialog.value) {
        ConfirmDialog(
            "Remove bond?", "This person, their events and their timeline are removed from the app.", "Remove",
            { showRemoveBondDialog.value = false },
        ) { viewModel.removeBond(onBack) }
    }
    // The sheet starts from the saved target, which is null when the person is not tracked. Save
    // and Don't track both call setCadence, and only a dismiss request clears cadenceSheetOpen
    // here.
    if (cadenceSheetOpen) {
        CadenceDialog(person.value?.person?.cadenceTargetDays, viewModel::setCadence) { viewModel.cadenceSheetOpen.value = false }
    }
    // A non-null draft opens the event dialog; save, delete and close all go to the view model.
    eventDraft?.let { EventDialog(it, viewModel::saveEvent, viewModel::deleteEvent, viewModel::closeEventSheet) }
}

/** The "Stay in touch" sheet: every N days; blank or 0 stops tracking. */
@Composable
private fun CadenceDialog(current: Int?, onSave: (Int?) -> Unit, onDismiss: () -> Unit) {
    // Starts as the current interval's text, or blank when there is none; it has no key, so the
    // text is kept across recompositions while the dialog is open.
    var days by remember { mutableStateOf(current?.toString().orEmpty()) }
    // Input keeps digits only, four at most, so typing "1a2345" leaves "1234". Save passes
    // days.toIntOrNull(), so blank gives null and "0" gives 0; Don't track always passes null.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Stay in touch") },
        text = {
            OutlinedTextField(
                value = days,
                onValueChange = { v -> days = v.filter { it.isDigit() }.take(4) },
                label = { Text("Every how many days") },
                singleLine = true,
            )
        },
        confirmButton = { TextButton(onClick = { onSave(days.toIntOrNull()) }) { Text("Save") } },
        dismissButton = { TextButton(onClick = { onSave(null) }) { Text("Don't track") } },
    )
}

/** Adds or edits one dated event: its kind and day, month and optional year. */
@Composable
private fun EventDialog(draft: EventEntity, onSave: (EventEntity) -> Unit, onDelete: (EventEntity) -> Unit, onDismiss: () -> Unit) {
    // Every field is keyed on draft, so a different draft resets them all; day and month start as
    // text, and year starts blank when the draft has none.
    var type by remember(draft) { mutableStateOf(draft.type) }
    var day by remember(draft) { mutableStateOf(draft.dateDay.toString()) }
    var month by remember(draft) { mutableStateOf(draft.dateMonth.toString()) }
    var year by remember(draft) { mutableStateOf(draft.dateYear?.toString().orEmpty()) }
    // Recomputed on every recomposition, so after each keystroke; it enables Save, whose
    // day.toInt() and month.toInt() calls rely on this check having passed.
    val valid = FormDate(day, month, year).toEvent(type) != null
    // A draft with id 0 is new: the title reads "Add event" and no Delete button is shown.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (draft.id == 0L) "Add event" else "Edit event") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One chip per EventType entry; tapping a chip makes it the selected type.
                    EventType.entries.forEach { t -> FilterChip(selected = type == t, onClick = { type = t }, label = { Text(t.label) }) }
                }
                // Day and month keep up to two digits and year up to four, so pasting "2024-05"
                // into the year leaves "2024".
                OutlinedTextField(day, { day = it.filter(Char::isDigit).take(2) }, label = { Text("Day") }, singleLine = true)
                OutlinedTextField(month, { month = it.filter(Char::isDigit).take(2) }, label = { Text("Month") }, singleLine = true)
                OutlinedTextField(year, { year = it.filter(Char::isDigit).take(4) }, label = { Text("Year (optional)") }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton(
                enabled = valid,
                onClick = { onSave(draft.copy(type = type, dateDay = day.toInt(), dateMonth = month.toInt(), dateYear = year.toIntOrNull())) },
            ) { Text("Save") }
        },
        dismissButton = {
            Row {
                // Delete is offered only for an event that already has an id.
                if (draft.id != 0L) TextButton(onClick = { onDelete(draft) }) { Text("Delete") }
                TextButton(onClick = onDismiss) { Text("Cancel") }
            }
        },
    )
}
