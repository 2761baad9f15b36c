/*
 * "person/edit/{personId}" ("Edit app data"): the app's own data of a tracked person, i.e.
 * relationship tag, cadence, notes, birthday and wedding anniversary. Saving goes through saveEdits.
 */
package com.oblerex.friends.ui.people

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.db.entity.EventEntity
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.data.repository.PeopleRepository
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.domain.model.EventType
import com.oblerex.friends.ui.person.BackNavigation
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate
import javax.inject.Inject

/** A date typed as day, month and optional year; blank or impossible dates make no event. */
data class FormDate(val day: String = "", val month: String = "", val year: String = "") {
    /**
     * Day and month must parse as integers. A blank year means no year, while a non-numeric year
     * rejects the whole date. Examples: 29/2 with no year gives an event with a null year,
     * 29/2/2023 gives null because 2023 is not a leap year, and 31/4 gives null.
     */
    fun toEvent(type: EventType): EventEntity? {
        val d = day.trim().toIntOrNull() ?: return null
        val m = month.trim().toIntOrNull() ?: return null
        // The return inside let leaves toEvent, so "abc" as the year yields no event at all rather
        // than an event without a year.
        val y = year.trim().ifEmpty { null }?.let { it.toIntOrNull() ?: return null }
        // 2000 is a leap year, so 29 February without a year is allowed.
        if (runCatching { LocalDate.of(y ?: 2000, m, d) }.isFailure) return null
        // Month and day are stored separately, with a nullable year.
        return EventEntity(type = type, dateMonth = m, dateDay = d, dateYear = y)
    }

    companion object {
        /**
         * A null event gives an empty form date, and a null year becomes an empty string.
         */
        fun of(event: EventEntity?): FormDate =
            event?.let { FormDate(it.dateDay.toString(), it.dateMonth.toString(), it.dateYear?.toString().orEmpty()) } ?: FormDate()
    }
}

/** The edit form as typed; saveEdits turns it into the person's data. */
data class PersonFormState(
    val relationshipTag: String = "",
    val cadenceTargetDays: String = "",
    val notes: String = "",
    val birthday: FormDate = FormDate(),
    val anniversary: FormDate = FormDate(),
)

/**
 * Loads the person named by the personId nav argument once and fills the form from it. Edits
 * replace the form state, and save hands the form and the loaded person on to saveEdits.
 */
@HiltViewModel
class AddEditPersonViewModel @Inject constructor(
    internal val repository: PeopleRepository,
    settingsRepository: SettingsRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * A missing argument reads as 0L.
     */
    private val personId: Long = savedStateHandle.get<Long>("personId") ?: 0L

    /** The person as loaded; saving writes onto it. */
    val existing = MutableStateFlow<PersonEntity?>(null)

    /** The person's numbers as loaded; saving keeps them. */
    internal var loadedPhones: List<PhoneNumberEntity> = emptyList()
        private set

    val form = MutableStateFlow(PersonFormState())

    /** The cadence new people get, shown as the hint of the cadence field. */
    val defaultCadenceDays: StateFlow<Int?> =
        settingsRepository.settings.map { it.defaultCadenceDays }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        viewModelScope.launch {
            // If no person is found, the form stays blank and existing stays null, so Save stays
            // disabled and save does nothing.
            val p = repository.getPerson(personId) ?: return@launch
            // Set before existing, so the numbers are in place by the time saving is possible.
            loadedPhones = p.phoneNumbers
            form.value = PersonFormState(
                relationshipTag = p.person.relationshipTag.orEmpty(),
                cadenceTargetDays = p.person.cadenceTargetDays?.toString().orEmpty(),
                notes = p.person.notes.orEmpty(),
                birthday = FormDate.of(p.events.firstOrNull { it.type == EventType.BIRTHDAY }),
                anniversary = FormDate.of(p.events.firstOrNull { it.type == EventType.WEDDING_ANNIVERSARY }),
            )
            // Assigned after the form is filled. Save is enabled only once this is non-null, so
            // the form it saves holds the loaded values rather than blanks.
            existing.value = p.person
        }
    }

    /**
     * update applies the transform to the current value atomically, so quick consecutive edits do
     * not overwrite each other.
     */
    fun edit(transform: (PersonFormState) -> PersonFormState) = form.update(transform)

    fun save(onSaved: () -> Unit) {
        // Without a loaded person nothing happens, and onSaved is not called.
        val person = existing.value ?: return
        // The form is read at the moment of the tap.
        viewModelScope.launch { saveEdits(form.value, person, onSaved) }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddEditPersonScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    viewModel: AddEditPersonViewModel = hiltViewModel(),
) {
    val form by viewModel.form.collectAsStateWithLifecycle()
    // The title shows "Edit" until the person has loaded.
    val person by viewModel.existing.collectAsStateWithLifecycle()
    val defaultCadence by viewModel.defaultCadenceDays.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(person?.displayName ?: "Edit") },
                navigationIcon = { BackNavigation(onBack) },
                actions = { TextButton(onClick = { viewModel.save(onSaved) }, enabled = person != null) { Text("Save") } },
            )
        },
    ) { padding ->
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val wide = Modifier.fillMaxWidth()
            OutlinedTextField(form.relationshipTag, { v -> viewModel.edit { it.copy(relationshipTag = v) } }, wide, label = { Text("Relationship") }, singleLine = true)
            OutlinedTextField(
                form.cadenceTargetDays,
                { v -> viewModel.edit { it.copy(cadenceTargetDays = v.filter(Char::isDigit).take(4)) } },
                wide,
                label = { Text("Stay in touch every N days") },
                placeholder = { defaultCadence?.let { Text("$it") } },
                supportingText = { Text("Blank or 0: not tracked") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
            OutlinedTextField(form.notes, { v -> viewModel.edit { it.copy(notes = v) } }, wide, label = { Text("Notes") }, minLines = 3)
            DateFields("Birthday", form.birthday) { d -> viewModel.edit { it.copy(birthday = d) } }
            DateFields("Wedding anniversary", form.anniversary) { d -> viewModel.edit { it.copy(anniversary = d) } }
        }
    }
}

@Composable
private fun DateFields(title: String, date: FormDate, onChange: (FormDate) -> Unit) {
    Text(title, style = MaterialTheme.typography.titleSmall)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        val number = KeyboardOptions(keyboardType = KeyboardType.Number)
        // Typing a third digit is cut off, so "123" becomes "12".
        OutlinedTextField(date.day, { onChange(date.copy(day = it.take(2))) }, Modifier.weight(1f), label = { Text("$title day") }, keyboardOptions = number, singleLine = true)
        OutlinedTextField(date.month, { onChange(date.copy(month = it.take(2))) }, Modifier.weight(1f), label = { Text("$title month") }, keyboardOptions = number, singleLine = true)
        OutlinedTextField(date.year, { onChange(date.copy(year = it.take(4))) }, Modifier.weight(1f), label = { Text("$title year") }, keyboardOptions = number, singleLine = true)
    }
}
