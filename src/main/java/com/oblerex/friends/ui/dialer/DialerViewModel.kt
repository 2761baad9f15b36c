/*
 * State and actions of the Phone tab: recents from the call log (named from the device contacts,
 * without duplicate rows), favourites, contact search, the phone-app banner and placing calls.
 * The call log and contacts are only read once the screen reports access to them.
 */
package com.oblerex.friends.ui.dialer

import android.content.Intent
import android.telecom.PhoneAccountHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.calllog.CallLogWriter
import com.oblerex.friends.data.calllog.DeviceCall
import com.oblerex.friends.data.contacts.DeviceContact
import com.oblerex.friends.data.contacts.SystemContactsRepository
import com.oblerex.friends.data.contacts.matches
import com.oblerex.friends.data.contacts.phoneKey
import com.oblerex.friends.data.db.dao.PersonDao
import com.oblerex.friends.data.db.entity.FavouriteContactEntity
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.dialer.CallPlacer
import com.oblerex.friends.data.dialer.RecentsRepository
import com.oblerex.friends.data.repository.FavouritesRepository
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.role.DialerRoleManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The screen feeds the private input flows (access, query, filter) through the public methods.
 * Repository flows are switched on or off by access, and everything is merged into uiState, which
 * the screen reads back.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class DialerViewModel @Inject constructor(
    private val systemContactsRepository: SystemContactsRepository,
    private val recentsRepository: RecentsRepository,
    private val personDao: PersonDao,
    private val favouritesRepository: FavouritesRepository,
    private val callPlacer: CallPlacer,
    private val callLogWriter: CallLogWriter,
    private val dialerRoleManager: DialerRoleManager,
    private val settingsRepository: SettingsRepository,
) : ViewModel() {
    /** READ_CONTACTS and READ_CALL_LOG, as the screen last saw them. */
    private val access = MutableStateFlow(false to false)
    private val query = MutableStateFlow("")
    private val filter = MutableStateFlow(RecentsFilter.ALL)
    private val placeError = MutableStateFlow<String?>(null)

    private val _lastDialedNumber = MutableStateFlow<String?>(null)
    val lastDialedNumber: StateFlow<String?> = _lastDialedNumber.asStateFlow()

    /**
     * The role is seeded at creation and re-read in onAccessChanged, since it can change in system
     * settings while the app is away.
     */
    private val _isPhoneApp = MutableStateFlow(dialerRoleManager.isDefaultDialer())
    val isPhoneApp: StateFlow<Boolean> = _isPhoneApp.asStateFlow()

    /**
     * This asks the role manager on every read. It is not cached.
     */
    val canBecomePhoneApp: Boolean get() = dialerRoleManager.isRoleAvailable()

    /** Shown until the app is the phone app or the user declined it. */
    val showPhoneAppBanner: StateFlow<Boolean> = combine(_isPhoneApp, settingsRepository.settings) { isPhoneApp, settings ->
        !isPhoneApp && canBecomePhoneApp && PHONE_APP_BANNER !in settings.dismissedTooltipIds
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * Contacts are read only while access allows it. flatMapLatest drops the repository flow when
     * access is lost, and shareIn lets recents, search and favourite photos share one read,
     * replaying the latest list to each new collector.
     */
    private val contacts: Flow<List<DeviceContact>> = access.map { it.first }.distinctUntilChanged()
        .flatMapLatest { if (it) systemContactsRepository.contacts else flowOf(emptyList()) }
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 1)

    /**
     * The call log has the same gating. It is not shared, because only recents collects it.
     */
    private val calls: Flow<List<DeviceCall>> = access.map { it.second }.distinctUntilChanged()
        .flatMapLatest { if (it) recentsRepository.recentCalls() else flowOf(emptyList()) }

    /** The tracked people by the device contact they are linked to. */
    private val peopleByLookupKey: Flow<Map<String?, PersonEntity>> = personDao.observeAll()
        .map { people -> people.filter { it.contactLookupKey != null }.associateBy { it.contactLookupKey } }
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 1)

    /**
     * The list is rebuilt whenever calls, contacts or tracked people change.
     */
    private val recents: Flow<List<RecentEntry>> = combine(calls, contacts, peopleByLookupKey) { calls, contacts, byLookupKey ->
        val byNumber = HashMap<String, DeviceContact>()
        // Numbers are indexed by phoneKey, and empty keys are skipped. putIfAbsent gives a number
        // listed under two contacts to whichever comes first.
        contacts.forEach { c -> c.phoneNumbers.forEach { n -> phoneKey(n).takeIf { it.isNotEmpty() }?.let { byNumber.putIfAbsent(it, c) } } }
        // Duplicates are removed before naming, so each remaining call becomes exactly one row.
        RecentsList.withoutDuplicates(calls).map { call ->
            val contact = phoneKey(call.number).takeIf { it.isNotEmpty() }?.let { byNumber[it] }
            // A row counts as tracked when a person is linked to its contact's lookup key. It then
            // also gets that person's photo path.
            val person = contact?.let { byLookupKey[it.lookupKey] }
            // The name comes from the contact, then from the call log's cached name if that is not
            // blank, and otherwise is null.
            RecentEntry(
                call.number,
                contact?.displayName ?: call.cachedName?.takeIf { it.isNotBlank() },
                contact?.id,
                person != null,
                person?.photoRelativePath,
                contact?.photoUri,
                call.type,
                call.timestampMillis,
                call.id,
                call.durationSeconds,
            )
        }
    }

    /** [contacts] is empty without contacts access, so then nothing is found. */
    private val results: Flow<List<ContactSearchResult>> = combine(query, contacts, peopleByLookupKey) { q, contacts, byLookupKey ->
        if (q.isBlank()) return@combine emptyList()
        // Each contact is tested against the raw query. The first phone number becomes the
        // result's number, which is null for a contact without numbers.
        contacts.filter { it.matches(q) }.map { c ->
            val person = byLookupKey[c.lookupKey]
            ContactSearchResult(c.id, c.displayName, c.phoneNumbers.firstOrNull(), person?.photoRelativePath, c.photoUri, person != null)
        }
    }

    /**
     * Photo Uris are taken from every contact that has one, keyed by lookup key. Without contacts
     * access the map is empty.
     */
    private val favourites: Flow<Pair<List<FavouriteContactEntity>, Map<String, String>>> =
        combine(favouritesRepository.favourites, contacts) { favourites, contacts ->
            favourites to contacts.mapNotNull { c -> c.photoUri?.let { c.lookupKey to it } }.toMap()
        }

    /**
     * The inner combine packs three inputs into a Triple because typed combine takes at most five
     * flows. The state starts as DialerUiState() and stops collecting 5 s after the last
     * subscriber leaves.
     */
    val uiState: StateFlow<DialerUiState> = combine(
        combine(placeError, query, filter) { error, q, f -> Triple(error, q, f) },
        results,
        recents,
        favourites,
    ) { (error, q, f), results, recents, (favs, photos) ->
        DialerUiState(error, q, f, results, recents, favs, photos)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DialerUiState())

    /** Called on every resume with the current permissions; also re-reads the phone-app role. */
    fun onAccessChanged(contacts: Boolean, callLog: Boolean) {
        // Because of distinctUntilChanged upstream, each half of the new pair restarts its read
        // only when that half actually changes.
        access.value = contacts to callLog
        _isPhoneApp.value = dialerRoleManager.isDefaultDialer()
    }

    fun onQueryChange(query: String) {
        this.query.value = query
    }

    fun onRecentsFilterChange(filter: RecentsFilter) {
        this.filter.value = filter
    }

    fun dismissPlaceError() {
        placeError.value = null
    }

    /** The user doesn't want Bondwidth as the phone app: the banner stays away. */
    fun declinePhoneRole() {
        // The dismissal is stored in settings. showPhoneAppBanner turns false once the id appears
        // in dismissedTooltipIds.
        viewModelScope.launch { settingsRepository.dismissTooltip(PHONE_APP_BANNER) }
    }

    /** A call-log row dials its number; a contact with several numbers asks which one. */
    suspend fun resolveCallTarget(entry: RecentEntry): CallTarget {
        // An id of 0 marks an entry with no call record, such as a converted search hit. Only then
        // are the contact's numbers fetched, from the first emission of its details.
        val numbers = if (entry.id == 0L) {
            // A null contact id or missing details gives an empty list, which CallTarget.resolve
            // handles.
            entry.contactId?.let { id -> systemContactsRepository.details(id).first()?.phoneNumbers }.orEmpty()
        } else {
            emptyList()
        }
        return CallTarget.resolve(entry, numbers)
    }

    fun callCapableAccounts(): List<CallPlacer.SimAccount> = callPlacer.callCapableAccounts()

    fun needsSimChoice(): Boolean = callPlacer.needsSimChoice()

    fun place(number: String, account: PhoneAccountHandle?): CallPlacer.PlaceResult {
        // The number is recorded before placing, so lastDialedNumber is set even when the call
        // fails.
        _lastDialedNumber.value = number
        val result = callPlacer.place(number, account)
        // The error is replaced on every attempt, so a successful call clears any earlier message.
        placeError.value = placeErrorMessage(result, number)
        return result
    }

    fun deleteFromCallLog(entry: RecentEntry) {
        // The entry is deleted by its call-log id on the IO dispatcher. Nothing is reported back
        // to the caller.
        viewModelScope.launch(Dispatchers.IO) { callLogWriter.delete(listOf(entry.id)) }
    }

    fun moveFavourite(from: Int, to: Int) {
        // from and to are list indices, as the edit sheet passes them.
        viewModelScope.launch { favouritesRepository.move(from, to) }
    }

    fun removeFavourite(favourite: FavouriteContactEntity) {
        viewModelScope.launch { favouritesRepository.remove(favourite.lookupKey) }
    }

    fun isDefaultDialer(): Boolean = dialerRoleManager.isDefaultDialer()
    fun makePhoneAppRoleIntent(): Intent = dialerRoleManager.makeAcquireRoleIntent()
    fun makeAppInfoIntent(): Intent = dialerRoleManager.makeAppInfoIntent()
    fun makeDefaultAppsSettingsIntent(): Intent = dialerRoleManager.makeDefaultAppsSettingsIntent()

    private companion object {
        const val PHONE_APP_BANNER = "phone_app_banner"
    }
}

/** The message for a call that didn't go out, or null when it did. */
internal fun placeErrorMessage(result: CallPlacer.PlaceResult, number: String): String? = when (result) {
    // The when is an expression, so it must cover every PlaceResult. Adding a result without a
    // branch here would not compile.
    CallPlacer.PlaceResult.PLACED -> null
    CallPlacer.PlaceResult.NO_PERMISSION -> "Calling needs the Call permission"
    CallPlacer.PlaceResult.ERROR -> "Couldn't call $number"
}
