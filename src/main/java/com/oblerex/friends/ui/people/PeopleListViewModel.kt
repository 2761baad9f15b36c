/*
 * Holds the People tab's state as StateFlows started eagerly in viewModelScope, so each one has a
 * value before the screen collects it. Items come from peopleWithCadence over the people and
 * timeline repositories, settings supply the dismissed tooltip ids, and the quote repository
 * supplies today's quote. The selection is a private MutableStateFlow changed by the selection
 * methods, and a collector started in init trims it whenever the list changes. Deletion and
 * tooltip dismissal are launched in viewModelScope without waiting for them.
 */
package com.oblerex.friends.ui.people

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.contacts.BondContactReconciler
import com.oblerex.friends.data.repository.PeopleRepository
import com.oblerex.friends.data.repository.TimelineRepository
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.domain.cadence.peopleWithCadence
import com.oblerex.friends.domain.quotes.Quote
import com.oblerex.friends.domain.quotes.QuoteRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/** The People tab: tracked people with their cadence standing, the day's quote and the selection. */
@HiltViewModel
class PeopleListViewModel @Inject constructor(
    private val repository: PeopleRepository,
    timelineRepository: TimelineRepository,
    private val bondContactReconciler: BondContactReconciler,
    private val settingsRepository: SettingsRepository,
    quoteRepository: QuoteRepository,
    @ApplicationContext appContext: Context,
) : ViewModel() {
    /** The people, by name; null until first loaded. */
    val items: StateFlow<List<PersonListItem>?> =
        peopleWithCadence(repository, timelineRepository) { person, status -> PersonListItem(person, status, person.person.contactUnlinked) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The screen only sees the read-only view; every change goes through this class.
     */
    private val _selection = MutableStateFlow(BondSelection())
    val selection: StateFlow<BondSelection> = _selection

    val dismissedTooltips: StateFlow<Set<String>> =
        settingsRepository.settings.map { it.dismissedTooltipIds }.stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    val quote: StateFlow<Quote?> = quoteRepository.observeTodaysQuote().stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        // People who disappear from the list leave the selection too.
        viewModelScope.launch { items.filterNotNull().collect { list -> _selection.update { it.keepOnly(list.ids()) } } }
        // Flags people whose device contact is gone (the card's "unlinked" mark).
        viewModelScope.launch { bondContactReconciler.reconcile() }
    }

    /**
     * Extracts the person ids, which are used both to trim the selection and to select all.
     */
    private fun List<PersonListItem>.ids() = map { it.person.person.id }

    fun toggleSelection(id: Long) = _selection.update { it.toggle(id) }

    /**
     * Before the first load items.value is null, so an empty id list is passed.
     */
    fun selectAll() = _selection.update { it.selectAll(items.value.orEmpty().ids()) }

    fun clearSelection() {
        // Replaces the selection with a fresh default BondSelection, the same state used at
        // construction.
        _selection.value = BondSelection()
    }

    /** Removes the selected people (with their numbers, events and timeline). */
    fun deleteSelected() {
        // The ids are captured before the reset, so the launched delete still has them after the
        // screen leaves selection mode.
        val ids = _selection.value.ids
        _selection.value = BondSelection()
        viewModelScope.launch { repository.deletePeople(ids) }
    }

    fun dismissTooltip(id: String) {
        viewModelScope.launch { settingsRepository.dismissTooltip(id) }
    }
}
