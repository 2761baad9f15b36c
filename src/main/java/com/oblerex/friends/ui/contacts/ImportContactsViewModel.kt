/*
 * The import-contacts view model, with its 90-day window in milliseconds.
 */
package com.oblerex.friends.ui.contacts

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.calllog.CallLogReader
import com.oblerex.friends.data.contacts.ContactsReader
import com.oblerex.friends.data.contacts.DeviceContact
import com.oblerex.friends.data.contacts.matches
import com.oblerex.friends.data.contacts.phoneKey
import com.oblerex.friends.data.contacts.toEvent
import com.oblerex.friends.data.db.dao.PersonDao
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.data.photo.PhotoStorage
import com.oblerex.friends.data.repository.CallLogAutoSync
import com.oblerex.friends.data.repository.PeopleRepository
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.domain.model.EventType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.concurrent.TimeUnit

/**
 * 90 × 86,400,000 = 7,776,000,000 ms, which is beyond Int range and so is a Long.
 */
private val RECENT_WINDOW_MILLIS = TimeUnit.DAYS.toMillis(90)

/**
 * The import list: the device contacts not yet tracked, split into those in the call log within
 * [RECENT_WINDOW_MILLIS] (most recent first) and the rest, both narrowed by [query].
 */
data class ImportUiState(
    val loading: Boolean = true,
    val query: String = "",
    val recent: List<DeviceContact> = emptyList(),
    val others: List<DeviceContact> = emptyList(),
    val selectedIds: Set<Long> = emptySet(),
    val importing: Boolean = false,
)

@HiltViewModel
class ImportContactsViewModel @Inject constructor(
    private val contactsReader: ContactsReader,
    private val callLogReader: CallLogReader,
    private val personDao: PersonDao,
    private val repository: PeopleRepository,
    private val photoStorage: PhotoStorage,
    private val settingsRepository: SettingsRepository,
    private val callLogAutoSync: CallLogAutoSync,
) : ViewModel() {
    private var recentAll: List<DeviceContact> = emptyList()
    private var othersAll: List<DeviceContact> = emptyList()

    private val _state = MutableStateFlow(ImportUiState())
    val state: StateFlow<ImportUiState> = _state.asStateFlow()

    /** Reads the contacts and the recent calls (once the screen may read contacts). */
    fun load() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val tracked = personDao.getLinkedLookupKeys().toSet()
                val contacts = runCatching { contactsReader.readAll() }.getOrDefault(emptyList())
                    .filter { it.lookupKey !in tracked }
                val lastCall = HashMap<String, Long>()
                runCatching { callLogReader.readCalls(System.currentTimeMillis() - RECENT_WINDOW_MILLIS) }.getOrDefault(emptyList())
                    .forEach { call -> lastCall.merge(phoneKey(call.number), call.timestampMillis) { a, b -> maxOf(a, b) } }
                fun lastCallWith(c: DeviceContact) = c.phoneNumbers.mapNotNull { lastCall[phoneKey(it)] }.maxOrNull()
                val (recent, others) = contacts.partition { lastCallWith(it) != null }
                recentAll = recent.sortedByDescending(::lastCallWith)
                othersAll = others
            }
            _state.update { it.copy(loading = false) }
            onQueryChange(_state.value.query)
        }
    }

    fun onQueryChange(query: String) {
        _state.update {
            it.copy(query = query, recent = recentAll.filter { c -> c.matches(query) }, others = othersAll.filter { c -> c.matches(query) })
        }
    }

    fun toggle(contactId: Long) {
        _state.update { s -> s.copy(selectedIds = if (contactId in s.selectedIds) s.selectedIds - contactId else s.selectedIds + contactId) }
    }

    /**
     * Adds each selected contact as a tracked person: its numbers, its birthday and anniversary as
     * events, its photo and the default cadence; then brings in their calls and runs [onDone].
     */
    fun importSelected(onDone: () -> Unit) {
        val selected = (recentAll + othersAll).filter { it.id in _state.value.selectedIds }
        _state.update { it.copy(importing = true) }
        viewModelScope.launch {
            withContext(Dispatchers.IO) { importPeople(selected) }
            _state.update { it.copy(importing = false, selectedIds = emptySet()) }
            onDone()
        }
    }

    private suspend fun importPeople(selected: List<DeviceContact>) {
        val cadence = settingsRepository.settings.first().defaultCadenceDays.takeIf { it > 0 }
        val ids = selected.map { contact ->
            val photo = contact.photoUri?.let { photoStorage.saveFromUri(Uri.parse(it)) }
            repository.addPerson(
                PersonEntity(
                    displayName = contact.displayName,
                    contactLookupKey = contact.lookupKey,
                    contactId = contact.id,
                    photoRelativePath = photo,
                    cadenceTargetDays = cadence,
                ),
                phones = contact.phoneNumbers.mapIndexed { i, n -> PhoneNumberEntity(number = n, isPrimary = i == 0) },
                events = listOfNotNull(
                    contact.birthday?.toEvent(EventType.BIRTHDAY),
                    contact.anniversary?.toEvent(EventType.WEDDING_ANNIVERSARY),
                ),
            )
        }
        callLogAutoSync.backfill(ids)
    }
}
