/*
 * "person/link/{personId}": picks a device contact for a tracked person whose contact link is
 * missing, links it and returns to the person.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import com.oblerex.friends.data.contacts.BondContactReconciler
import com.oblerex.friends.data.contacts.ContactsReader
import com.oblerex.friends.data.contacts.DeviceContact
import com.oblerex.friends.data.contacts.matches
import com.oblerex.friends.data.db.dao.PersonDao
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.data.repository.PeopleRepository
import com.oblerex.friends.ui.components.PersonAvatar
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Reads device contacts once in init into all; contacts recombines all with query whenever either
 * changes, so typing filters the list without reading the device again.
 */
@HiltViewModel
class LinkContactViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val contactsReader: ContactsReader,
    private val peopleRepository: PeopleRepository,
    private val personDao: PersonDao,
    private val reconciler: BondContactReconciler,
) : ViewModel() {
    /**
     * Read once from the navigation arguments; when it is absent, 0 is used for every lookup and
     * write below.
     */
    private val personId: Long = savedStateHandle.get<Long>("personId") ?: 0L
    /**
     * Starts empty, so contacts is empty and the screen shows its empty message until the read in
     * init completes.
     */
    private val all = MutableStateFlow<List<DeviceContact>>(emptyList())
    val query = MutableStateFlow("")

    /** Device contacts not linked to another person, filtered by name or digits. */
    val contacts: StateFlow<List<DeviceContact>> = combine(all, query) { list, q ->
        list.filter { it.matches(q) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        viewModelScope.launch {
            // Keys held by other people whose link is still valid. The person's own key and keys
            // from people marked unlinked are not excluded, so those contacts can still be picked.
            val taken = personDao.getLinked().filter { it.id != personId && !it.contactUnlinked }.mapNotNull { it.contactLookupKey }.toSet()
            // The read runs on the IO dispatcher, and any exception it throws yields an empty list
            // instead of propagating.
            all.value = withContext(Dispatchers.IO) { runCatching { contactsReader.readAll() }.getOrDefault(emptyList()) }
                .filter { it.lookupKey !in taken }
        }
    }

    /** Links [contact] to the person, adding its numbers the person lacks, then [onDone]. */
    fun link(contact: DeviceContact, onDone: () -> Unit) {
        viewModelScope.launch {
            // The link is written first, so the getPerson call below reads the person after
            // linking.
            peopleRepository.linkContact(personId, contact.lookupKey, contact.id)
            peopleRepository.getPerson(personId)?.let { p ->
                val known = p.phoneNumbers.map { it.matchKey }.toSet()
                val added = contact.phoneNumbers.filter { PhoneNumberEntity.matchKeyOf(it) !in known }
                if (added.isNotEmpty()) {
                    // updatePerson gets the existing numbers plus the new ones and the unchanged
                    // events; when nothing is new, no update is made.
                    peopleRepository.updatePerson(p.person, p.phoneNumbers + added.map { PhoneNumberEntity(number = it) }, p.events)
                }
            }
            // Runs after the link and number writes, so the people's unlinked flags are recomputed
            // with the new link in place.
            reconciler.reconcile()
            // Called inside the coroutine after every write; if viewModelScope is cancelled first,
            // onDone never runs.
            onDone()
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkContactScreen(
    onBack: () -> Unit,
    onLinked: () -> Unit,
    viewModel: LinkContactViewModel = hiltViewModel(),
) {
    val contacts by viewModel.contacts.collectAsStateWithLifecycle()
    val query by viewModel.query.collectAsStateWithLifecycle()
    Scaffold(
        topBar = { TopAppBar(title = { Text("Link contact") }, navigationIcon = { BackNavigation(onBack) }) },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // Every keystroke writes the query, which re-filters the loaded contacts through
            // combine.
            OutlinedTextField(
                value = query,
                onValueChange = { viewModel.query.value = it },
                label = { Text("Search contacts") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
            )
            // The message shows both while loading and when the query matches nothing.
            if (contacts.isEmpty()) {
                Text("No device contacts to link.", Modifier.padding(16.dp))
            }
            LazyColumn {
                // Rows are keyed by device contact id; each shows the first phone number, or
                // nothing when the contact has none.
                items(contacts, key = { it.id }) { contact ->
                    ListItem(
                        headlineContent = { Text(contact.displayName) },
                        supportingContent = { Text(contact.phoneNumbers.firstOrNull().orEmpty()) },
                        leadingContent = { PersonAvatar(null, contact.displayName, contact.photoUri) },
                        modifier = Modifier.clickable { viewModel.link(contact, onLinked) },
                    )
                }
            }
        }
    }
}
