/*
 * Speed dial management: the nine dialpad slots (1-9) from AppSettings.speedDial, each holding a
 * phone number that a long press on that dialpad key dials. A slot is set by typing a number or
 * picking a contact's number, and cleared, in place in the list.
 */
package com.oblerex.friends.ui.dialer

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.hilt.navigation.compose.hiltViewModel
import com.oblerex.friends.data.settings.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Backs the speed-dial screen. _slots is written only through the SpeedDialMapCollector that init
 * attaches to the settings flow. set and clear write to SettingsRepository and never touch _slots
 * directly, so a change reaches the screen only when the settings flow emits again.
 */
@HiltViewModel
class SpeedDialViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
) : ViewModel() {
    /**
     * Starts empty, so until settings first emit, every slot reads as unset and the screen shows
     * "Not set" on all nine rows.
     */
    private val _slots = MutableStateFlow<Map<Int, String>>(emptyMap())

    /** Slot (1-9) to phone number. */
    val slots: StateFlow<Map<Int, String>> = _slots.asStateFlow()

    /**
     * The collection runs in viewModelScope for as long as the view model lives, keeping slots in
     * step with later settings changes.
     */
    init {
        viewModelScope.launch { settingsRepository.settings.collect(SpeedDialMapCollector(_slots)) }
    }

    /**
     * The number is trimmed before saving, so " 0123 " is stored as "0123". The slot is not
     * range-checked here; the screen only passes 1 to 9.
     */
    fun set(slot: Int, number: String) {
        viewModelScope.launch { settingsRepository.setSpeedDial(slot, number.trim()) }
    }

    /**
     * Clearing writes null for the slot rather than an empty string.
     */
    fun clear(slot: Int) {
        viewModelScope.launch { settingsRepository.setSpeedDial(slot, null) }
    }
}

/**
 * Shows the nine slots as rows, with at most one open for editing, because editing holds a single
 * slot number or null. Tapping a row opens its editor in place. Save, Clear and Cancel all set
 * editing back to null, which returns the list to plain rows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpeedDialScreen(onBack: () -> Unit, viewModel: SpeedDialViewModel = hiltViewModel()) {
    val slots by viewModel.slots.collectAsStateWithLifecycle()
    // Kept with rememberSaveable, so the open editor survives a configuration change.
    var editing by rememberSaveable { mutableStateOf<Int?>(null) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Speed dial") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding)) {
            item {
                Text(
                    "Long-press a key on the dialpad to call its number.",
                    modifier = Modifier.padding(16.dp),
                )
            }
            // Keyed by slot number, so each row keeps its identity when it swaps between the plain
            // row and the editor.
            items((1..9).toList(), key = { it }) { slot ->
                if (editing == slot) {
                    // Save and Clear return at once, without waiting for the write; the row shows
                    // the new value once the settings flow emits.
                    SpeedDialSlotEditor(
                        slot = slot,
                        current = slots[slot],
                        onSave = { viewModel.set(slot, it); editing = null },
                        onClear = { viewModel.clear(slot); editing = null },
                        onCancel = { editing = null },
                    )
                } else {
                    // Tapping here closes any other open editor, since editing can name only one
                    // slot.
                    ListItem(
                        headlineContent = { Text(slots[slot] ?: "Not set") },
                        leadingContent = { Text(slot.toString()) },
                        modifier = Modifier.clickable { editing = slot },
                    )
                }
            }
        }
    }
}

/** Edits one slot in place: type a number or choose a contact's, then save; or clear the slot. */
@Composable
private fun SpeedDialSlotEditor(
    slot: Int,
    current: String?,
    onSave: (String) -> Unit,
    onClear: () -> Unit,
    onCancel: () -> Unit,
) {
    val context = LocalContext.current
    // Keyed by slot, so opening another slot starts from that slot's saved number, or empty. A
    // later change to current does not overwrite text already typed.
    var number by rememberSaveable(slot) { mutableStateOf(current.orEmpty()) }
    // Only a RESULT_OK with a data Uri replaces the text. A cancelled pick, or
    // readPickedPhoneNumber returning null, leaves the typed number as it was.
    val pickContact = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && uri != null) {
            readPickedPhoneNumber(context, uri)?.let { number = it }
        }
    }
    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        OutlinedTextField(
            value = number,
            onValueChange = { number = it },
            label = { Text("Number for $slot") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        )
        Row {
            TextButton(onClick = {
                runCatching {
                    // Picking from Phone.CONTENT_URI returns the Uri of a single number row.
                    // runCatching swallows a launch failure, such as no app handling ACTION_PICK.
                    pickContact.launch(Intent(Intent.ACTION_PICK).setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI))
                }
            }) { Text("Choose contact") }
            // A slot that has a number offers Clear, and an empty slot offers Cancel, so a set
            // slot's editor has no plain cancel button.
            if (current != null) TextButton(onClick = onClear) { Text("Clear") } else TextButton(onClick = onCancel) { Text("Cancel") }
            // Disabled for blank text, so set never receives blank input. Any non-blank text still
            // trims to a non-empty number.
            TextButton(onClick = { onSave(number) }, enabled = number.isNotBlank()) { Text("Save") }
        }
    }
}
