/*
 * State of the Contacts tab: the device contacts (kept current), filtered by the search text, with
 * which of them are tracked as people and those people's photos.
 */
package com.oblerex.friends.ui.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.contacts.ContactTracker
import com.oblerex.friends.data.contacts.DeviceContact
import com.oblerex.friends.data.contacts.matches
import com.oblerex.friends.data.contacts.SystemContactsRepository
import com.oblerex.friends.data.db.dao.PersonDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * loading stays true only until the first combined value arrives.
 */
data class ContactsBrowserUiState(
    val loading: Boolean = true,
    val query: String = "",
    val contacts: List<DeviceContact> = emptyList(),
    val trackedLookupKeys: Set<String> = emptySet(),
    /** Photo of the tracked person, by the lookup key of their contact. */
    val personPhotos: Map<String, String> = emptyMap(),
)

@HiltViewModel
class ContactsBrowserViewModel @Inject constructor(
    systemContactsRepository: SystemContactsRepository,
    contactTracker: ContactTracker,
    personDao: PersonDao,
) : ViewModel() {
    /**
     * The search text is kept as a flow, so each keystroke rebuilds the state through combine.
     */
    private val query = MutableStateFlow("")

    /**
     * combine waits until the contacts, the people and the query have each emitted, then rebuilds
     * the whole state on any change. WhileSubscribed(5_000) keeps the sources running five seconds
     * after the last collector leaves. People without a lookup key are left out of both the
     * tracked set and the photos. A photo entry needs both a key and a path, and if two people
     * share a key, the later one's photo wins in toMap.
     */
    val state: StateFlow<ContactsBrowserUiState> = combine(
        systemContactsRepository.contacts,
        personDao.observeAll(),
        query,
    ) { contacts, people, query ->
        ContactsBrowserUiState(
            loading = false,
            query = query,
            contacts = contacts.filter { it.matches(query) },
            trackedLookupKeys = people.mapNotNull { it.contactLookupKey }.toSet(),
            personPhotos = people.mapNotNull { p -> p.contactLookupKey?.let { key -> p.photoRelativePath?.let { key to it } } }.toMap(),
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ContactsBrowserUiState())

    fun onQueryChange(value: String) {
        query.value = value
    }
}
