/*
 * State and actions of a device contact's detail screen ("contacts/detail/{contactId}"): the
 * contact (kept current), the person it is tracked as with the last interaction, whether it is a
 * favourite, its latest calls; calling a number, starring, and starting to track it.
 */
package com.oblerex.friends.ui.contacts

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.calllog.CallLogReader
import com.oblerex.friends.data.calllog.DeviceCall
import com.oblerex.friends.data.contacts.ContactDetails
import com.oblerex.friends.data.contacts.ContactTracker
import com.oblerex.friends.data.contacts.ContactWriter
import com.oblerex.friends.data.contacts.SystemContactsRepository
import com.oblerex.friends.data.db.dao.PersonDao
import com.oblerex.friends.data.db.dao.TimelineDao
import com.oblerex.friends.data.dialer.CallPlacer
import com.oblerex.friends.data.repository.FavouritesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Only the initial value has loading true. loading false with null details means the contact no
 * longer exists.
 */
data class ContactDetailUiState(
    val loading: Boolean = true,
    val details: ContactDetails? = null,
    val personId: Long? = null,
    val lastInteractionAt: Long? = null,
    val isFavourite: Boolean = false,
    val recentCalls: List<DeviceCall> = emptyList(),
)

/**
 * Follows the contact's details from the system repository and attaches the matching person, the
 * favourite flag and the recent calls. Actions launch on viewModelScope and report through message
 * or callbacks.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class ContactDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    systemContactsRepository: SystemContactsRepository,
    private val contactTracker: ContactTracker,
    private val contactWriter: ContactWriter,
    private val callPlacer: CallPlacer,
    private val favouritesRepository: FavouritesRepository,
    private val timelineDao: TimelineDao,
    private val callLogReader: CallLogReader,
    private val personDao: PersonDao,
) : ViewModel() {
    /**
     * Throws IllegalStateException at construction if the route carries no contactId.
     */
    val contactId: Long = checkNotNull(savedStateHandle.get<Long>("contactId"))

    /** A short message for the snackbar (a call that couldn't be placed), cleared once shown. */
    val message = MutableStateFlow<String?>(null)

    /**
     * flatMapLatest cancels the inner flows and rebuilds them on every new details emission.
     * WhileSubscribed(5_000) keeps the upstream alive for five seconds after the last collector
     * leaves, so a quick rotation does not restart it.
     */
    val state: StateFlow<ContactDetailUiState> = systemContactsRepository.details(contactId).flatMapLatest { details ->
        if (details == null) return@flatMapLatest flowOf(ContactDetailUiState(loading = false))
        // A missing lookup key becomes "". It then never matches a person by key and is passed on
        // as the favourite key.
        val key = details.lookupKey.orEmpty()
        // The match by lookup key is tried first, then the match by contact id. The first person
        // in list order wins, and the result is null when neither matches.
        val personId = personDao.observeAll().map { people ->
            (people.firstOrNull { key.isNotEmpty() && it.contactLookupKey == key } ?: people.firstOrNull { it.contactId == contactId })?.id
        }
        // With no person, the pair is (null, null). The recent calls are read again from the call
        // log on every emission of either flow.
        combine(
            personId.flatMapLatest { id -> id?.let { timelineDao.observeLastContactAt(it).map { at -> id to at } } ?: flowOf(null to null) },
            favouritesRepository.observeIsFavourite(key),
        ) { (id, lastAt), favourite ->
            ContactDetailUiState(
                loading = false,
                details = details,
                personId = id,
                lastInteractionAt = lastAt,
                isFavourite = favourite,
                recentCalls = recentCalls(details),
            )
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ContactDetailUiState())

    /**
     * Read on IO. Any exception from the call log gives an empty list. The calls are then
     * de-duplicated by id, ordered newest first and cut to RECENT_CALLS.
     */
    private suspend fun recentCalls(details: ContactDetails): List<DeviceCall> = withContext(Dispatchers.IO) {
        runCatching { callLogReader.callsWith(details.phoneNumbers) }.getOrDefault(emptyList())
            .distinctBy { it.id }.sortedByDescending { it.timestampMillis }.take(RECENT_CALLS)
    }

    /**
     * Placed on IO. Any result other than PLACED sets the snackbar message.
     */
    fun call(number: String) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { callPlacer.place(number, null) }
            if (result != CallPlacer.PlaceResult.PLACED) message.value = "Couldn't place the call"
        }
    }

    /**
     * Does nothing until details have loaded. It passes the values from the snapshot loaded at the
     * moment of the tap.
     */
    fun toggleFavourite() {
        val details = state.value.details ?: return
        viewModelScope.launch {
            favouritesRepository.toggle(
                details.lookupKey.orEmpty(),
                contactId,
                details.displayName,
                details.primaryNumber.orEmpty(),
            )
        }
    }

    /** Tracks the contact as a person, then hands the person's id on (to open them). */
    fun track(onTracked: (Long) -> Unit) {
        // onTracked is not called when track returns null.
        viewModelScope.launch {
            contactTracker.track(contactId)?.let(onTracked)
        }
    }

    /** Deletes the device contact, then calls [onDeleted]. */
    fun delete(onDeleted: () -> Unit) {
        // onDeleted runs only when delete returns true. A false result leaves the screen open with
        // no message.
        viewModelScope.launch {
            if (withContext(Dispatchers.IO) { contactWriter.delete(contactId) }) onDeleted()
        }
    }

    private companion object {
        /**
         * The number of calls kept in recentCalls.
         */
        const val RECENT_CALLS = 5
    }
}
