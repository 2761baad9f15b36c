package com.oblerex.friends.ui.person

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.blocking.BlockAvailability
import com.oblerex.friends.data.blocking.BlockedNumberManager
import com.oblerex.friends.data.contacts.BondContactReconciler
import com.oblerex.friends.data.contacts.ContactDetails
import com.oblerex.friends.data.contacts.ContactWriter
import com.oblerex.friends.data.contacts.SystemContactsRepository
import com.oblerex.friends.data.db.entity.EventEntity
import com.oblerex.friends.data.db.entity.TimelineEntryEntity
import com.oblerex.friends.data.db.relation.PersonWithDetails
import com.oblerex.friends.data.reachout.ReachOutLauncher
import com.oblerex.friends.data.reachout.ReachOutMethod
import com.oblerex.friends.data.repository.FavouritesRepository
import com.oblerex.friends.data.repository.PeopleRepository
import com.oblerex.friends.data.repository.TimelineRepository
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.domain.cadence.CadenceRule
import com.oblerex.friends.domain.cadence.CadenceStatus
import com.oblerex.friends.domain.model.EventType
import com.oblerex.friends.domain.model.InteractionType
import com.oblerex.friends.role.DialerRoleManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDate
import javax.inject.Inject

/** How much the person's timeline holds: entries and the seconds of calls among them. */
data class InteractionSummary(val interactionCount: Int = 0, val totalCallSeconds: Long = 0)

/** One tracked person ("person/detail/{personId}"): their data, device contact and timeline. */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class PersonDetailViewModel @Inject constructor(
    private val peopleRepository: PeopleRepository,
    private val bondContactReconciler: BondContactReconciler,
    private val timelineRepository: TimelineRepository,
    private val settingsRepository: SettingsRepository,
    private val systemContactsRepository: SystemContactsRepository,
    private val contactWriter: ContactWriter,
    private val favouritesRepository: FavouritesRepository,
    private val blockedNumberManager: BlockedNumberManager,
    private val dialerRoleManager: DialerRoleManager,
    @ApplicationContext private val appContext: Context,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    val personId: Long = savedStateHandle.get<Long>("personId") ?: 0L

    private fun <T> Flow<T>.state(initial: T): StateFlow<T> = stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    val person: StateFlow<PersonWithDetails?> = peopleRepository.observePerson(personId).state(null)
    val timeline: StateFlow<List<TimelineEntryEntity>> = timelineRepository.observeForPerson(personId).state(emptyList())
    val summary: StateFlow<InteractionSummary> =
        timeline.map { list -> InteractionSummary(list.size, list.sumOf { it.durationSeconds ?: 0L }) }.state(InteractionSummary())
    val lastContactAt: StateFlow<Long?> = timeline.map { it.firstOrNull()?.occurredAt }.state(null)
    val cadence: StateFlow<CadenceStatus> =
        combine(person, lastContactAt) { p, last -> CadenceRule.status(p?.person?.cadenceTargetDays, last) }
            .state(CadenceStatus.NOT_TRACKED)
    val dismissedTooltips: StateFlow<Set<String>> = settingsRepository.settings.map { it.dismissedTooltipIds }.state(emptySet())
    val isContactUnlinked: StateFlow<Boolean> = person.map { it?.person?.contactUnlinked == true }.state(false)

    /** The linked device contact's id; null without a (working) link. */
    val contactId: StateFlow<Long?> =
        person.map { p -> p?.person?.takeUnless { it.contactUnlinked }?.contactId }.distinctUntilChanged().state(null)
    val contactDetails: StateFlow<ContactDetails?> =
        contactId.flatMapLatest { id -> if (id == null) flowOf(null) else systemContactsRepository.details(id) }.state(null)
    private val lookupKey: Flow<String?> =
        combine(person, contactDetails) { p, d -> p?.person?.contactLookupKey ?: d?.lookupKey }.distinctUntilChanged()
    val isFavourite: StateFlow<Boolean> =
        lookupKey.flatMapLatest { key -> if (key == null) flowOf(false) else favouritesRepository.observeIsFavourite(key) }.state(false)

    /** The chat apps installed on the device. */
    val availableMethods: StateFlow<Set<ReachOutMethod>> =
        MutableStateFlow(ReachOutMethod.entries.filter { ReachOutLauncher.isAvailable(appContext, it) }.toSet())

    private val _selectedTimelineIds = MutableStateFlow<Set<Long>>(emptySet())
    val selectedTimelineIds: StateFlow<Set<Long>> = _selectedTimelineIds

    /** True while the "Stay in touch" cadence sheet is open. */
    val cadenceSheetOpen = MutableStateFlow(false)

    /** The event being added (id 0) or edited in the event sheet; null while it is closed. */
    val eventDraft = MutableStateFlow<EventEntity?>(null)

    /** The primary number of the device contact, else of the person. */
    private fun primaryNumber(): String? =
        contactDetails.value?.primaryNumber ?: person.value?.primaryNumber?.number

    fun dismissTooltip(id: String) {
        viewModelScope.launch { settingsRepository.dismissTooltip(id) }
    }

    /** Calls [number] when the app may place calls, else opens it in the dialer. */
    fun callNumber(number: String) {
        val canCall = appContext.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
        val intent = Intent(if (canCall) Intent.ACTION_CALL else Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
        runCatching { appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    fun reachOutVia(method: ReachOutMethod) {
        primaryNumber()?.let { ReachOutLauncher.launch(appContext, method, it) }
    }

    fun openCadenceSheet() {
        cadenceSheetOpen.value = true
    }

    /** Sets "stay in touch every [days] days"; null or 0 stops tracking. */
    fun setCadence(days: Int?) {
        cadenceSheetOpen.value = false
        viewModelScope.launch { peopleRepository.setCadence(personId, days) }
    }

    fun keepWithoutContact() {
        viewModelScope.launch { peopleRepository.keepWithoutContact(personId) }
    }

    /** Removes the person (their numbers, events and timeline go with them), then [onDone]. */
    fun removeBond(onDone: () -> Unit) {
        viewModelScope.launch {
            peopleRepository.deletePerson(personId)
            onDone()
        }
    }

    fun openAddEventSheet() {
        val today = LocalDate.now()
        eventDraft.value = EventEntity(personId = personId, type = EventType.BIRTHDAY, dateMonth = today.monthValue, dateDay = today.dayOfMonth)
    }

    fun openEditEventSheet(event: EventEntity) {
        eventDraft.value = event
    }

    fun closeEventSheet() {
        eventDraft.value = null
    }

    fun saveEvent(event: EventEntity) {
        eventDraft.value = null
        viewModelScope.launch {
            if (event.id == 0L) peopleRepository.addEvent(event.copy(personId = personId)) else peopleRepository.updateEvent(event)
        }
    }

    fun deleteEvent(event: EventEntity) {
        eventDraft.value = null
        viewModelScope.launch { peopleRepository.deleteEvent(event) }
    }

    /** Marks the event wished for this year and notes the wish on the timeline. */
    fun markAsWished(event: EventEntity) {
        viewModelScope.launch {
            peopleRepository.markAsWished(event.id, LocalDate.now().year)
            timelineRepository.add(
                TimelineEntryEntity(personId = personId, type = InteractionType.WISH, occurredAt = System.currentTimeMillis(), note = event.type.label),
            )
        }
    }

    fun toggleTimelineSelection(id: Long) {
        _selectedTimelineIds.value = _selectedTimelineIds.value.let { if (id in it) it - id else it + id }
    }

    fun clearTimelineSelection() {
        _selectedTimelineIds.value = emptySet()
    }

    fun deleteSelectedTimeline() {
        val ids = _selectedTimelineIds.value
        _selectedTimelineIds.value = emptySet()
        viewModelScope.launch { timelineRepository.delete(ids) }
    }

    fun toggleFavourite() {
        val details = contactDetails.value ?: return
        val key = person.value?.person?.contactLookupKey ?: details.lookupKey ?: return
        viewModelScope.launch {
            favouritesRepository.toggle(key, details.contactId, details.displayName, primaryNumber().orEmpty())
        }
    }

    fun setPrimaryContactNumber(number: String) {
        val id = contactId.value ?: return
        viewModelScope.launch { withContext(Dispatchers.IO) { runCatching { contactWriter.setPrimaryNumber(id, number) } } }
    }

    fun setCustomRingtone(uri: String?) {
        val id = contactId.value ?: return
        viewModelScope.launch { withContext(Dispatchers.IO) { runCatching { contactWriter.setCustomRingtone(id, uri) } } }
    }

    /** Deletes the linked device contact; the person stays, marked as without a contact. */
    fun deleteContact() {
        val id = contactId.value ?: return
        viewModelScope.launch {
            val deleted = withContext(Dispatchers.IO) { runCatching { contactWriter.delete(id) }.getOrDefault(false) }
            if (deleted) bondContactReconciler.reconcile()
        }
    }

    fun blockAvailability(): BlockAvailability = blockedNumberManager.availability()

    fun makeAcquireRoleIntent(): Intent? = dialerRoleManager.makeAcquireRoleIntent()

    fun isPhoneApp(): Boolean = dialerRoleManager.isDefaultDialer()

    suspend fun isPrimaryBlocked(): Boolean = primaryNumber()?.let { blockedNumberManager.isBlocked(it) } ?: false

    /** Blocks or unblocks the primary number; false when that did not take effect. */
    suspend fun setPrimaryBlocked(blocked: Boolean): Boolean {
        val number = primaryNumber() ?: return false
        return if (blocked) blockedNumberManager.block(number) else blockedNumberManager.unblock(number)
    }
}
