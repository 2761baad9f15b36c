/*
 * "timeline/log/{personId}?interactionId={interactionId}": logs a check-in with a person by hand,
 * or edits an existing timeline entry (interactionId other than -1).
 */
package com.oblerex.friends.ui.timeline

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.db.entity.TimelineEntryEntity
import com.oblerex.friends.data.repository.TimelineRepository
import com.oblerex.friends.domain.model.InteractionType
import com.oblerex.friends.ui.person.BackNavigation
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import javax.inject.Inject

/**
 * Holds the form's type, date text and note as MutableStateFlows that the screen writes to
 * directly. In edit mode they are filled from the stored entry once it loads, and save turns them
 * back into a timeline entry.
 */
@HiltViewModel
class LogInteractionViewModel @Inject constructor(
    private val timelineRepository: TimelineRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * A missing personId falls back to 0. A missing interactionId falls back to -1, which
     * isEditing treats as a new entry.
     */
    private val personId: Long = savedStateHandle.get<Long>("personId") ?: 0L
    private val interactionId: Long = savedStateHandle.get<Long>("interactionId") ?: -1L
    /**
     * Any id of 0 or below counts as a new entry, not only -1.
     */
    val isEditing: Boolean = interactionId > 0
    /**
     * This is set only after the stored entry has loaded, and save chooses update or add by it.
     * Until it is set, save takes the add path.
     */
    private var existing: TimelineEntryEntity? = null
    private val zone = ZoneId.systemDefault()

    val type = MutableStateFlow(InteractionType.CALL)

    /** The day as typed, ISO form (2024-05-31). */
    val date = MutableStateFlow(LocalDate.now().toString())
    val note = MutableStateFlow("")

    init {
        if (isEditing) {
            viewModelScope.launch {
                // If no entry has this id, the fields keep their defaults and existing stays null.
                val entry = timelineRepository.getEntry(interactionId) ?: return@launch
                existing = entry
                type.value = entry.type
                // Converts the stored epoch milliseconds through the system zone, giving the local
                // day shown in the date field.
                date.value = Instant.ofEpochMilli(entry.occurredAt).atZone(zone).toLocalDate().toString()
                note.value = entry.note.orEmpty()
            }
        }
    }

    /**
     * Trims, then parses strict ISO. Text such as a one-digit month gives null, which disables
     * Save and marks the field as an error.
     */
    fun parsedDate(text: String): LocalDate? = runCatching { LocalDate.parse(text.trim()) }.getOrNull()

    /** Writes the entry (new, or the edited one), then [onDone]. Does nothing while the date is invalid. */
    fun save(onDone: () -> Unit) {
        val day = parsedDate(date.value) ?: return
        val old = existing
        // Today's entries get the current time; other days keep the old time, or noon.
        val at = when {
            // An edit that keeps the entry's day keeps its exact stored time. If the day is
            // changed to today, the entry gets the current time. Any other day gets 12:00 in the
            // system zone.
            old != null && Instant.ofEpochMilli(old.occurredAt).atZone(zone).toLocalDate() == day -> old.occurredAt
            day == LocalDate.now() -> System.currentTimeMillis()
            else -> day.atTime(LocalTime.NOON).atZone(zone).toInstant().toEpochMilli()
        }
        // A note of only spaces is stored as null rather than as an empty string.
        val text = note.value.trim().ifBlank { null }
        // save returns at once. onDone runs only after the repository write finishes.
        viewModelScope.launch {
            if (old != null) {
                timelineRepository.update(old.copy(type = type.value, occurredAt = at, note = text))
            } else {
                timelineRepository.add(TimelineEntryEntity(personId = personId, type = type.value, occurredAt = at, note = text))
            }
            onDone()
        }
    }
}

/**
 * Save is enabled only while the date parses, and it passes onBack as onDone, so a completed save
 * leaves the screen.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun LogInteractionScreen(
    onBack: () -> Unit,
    viewModel: LogInteractionViewModel = hiltViewModel(),
) {
    val type by viewModel.type.collectAsStateWithLifecycle()
    val date by viewModel.date.collectAsStateWithLifecycle()
    val note by viewModel.note.collectAsStateWithLifecycle()
    // This is recomputed on each recomposition from the current text, so Save and the error state
    // follow every keystroke.
    val dateValid = viewModel.parsedDate(date) != null
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (viewModel.isEditing) "Edit interaction" else "Log interaction") },
                navigationIcon = { BackNavigation(onBack) },
                actions = { TextButton(onClick = { viewModel.save(onBack) }, enabled = dateValid) { Text("Save") } },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // WISH is left out of the chips unless it is the current type. An edited wish
                // therefore still shows its selected chip, while a new entry cannot choose it.
                InteractionType.entries.filter { it != InteractionType.WISH || it == type }.forEach { t ->
                    FilterChip(selected = t == type, onClick = { viewModel.type.value = t }, label = { Text(t.label) })
                }
            }
            // Holds raw text, and parsing happens only through parsedDate, so half-typed dates
            // stay editable.
            OutlinedTextField(
                value = date,
                onValueChange = { viewModel.date.value = it },
                label = { Text("Date (YYYY-MM-DD)") },
                isError = !dateValid,
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = note,
                onValueChange = { viewModel.note.value = it },
                label = { Text("Note") },
                minLines = 3,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
