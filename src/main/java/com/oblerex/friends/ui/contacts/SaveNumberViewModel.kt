/*
 * "Save number" ("contacts/save?number={number}"): the number to save and the device contacts it
 * could be added to, narrowed by a search.
 */
package com.oblerex.friends.ui.contacts

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.contacts.DeviceContact
import com.oblerex.friends.data.contacts.matches
import com.oblerex.friends.data.contacts.SystemContactsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The query is echoed back together with the contacts that match it. The defaults are what the
 * screen sees before the first combine result arrives.
 */
data class SaveNumberUiState(val query: String = "", val contacts: List<DeviceContact> = emptyList())

@HiltViewModel
class SaveNumberViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    systemContactsRepository: SystemContactsRepository,
) : ViewModel() {
    /**
     * Read from the route's "number" argument; it becomes empty when the argument is missing.
     */
    val number: String = savedStateHandle.get<String>("number").orEmpty()

    /**
     * Only onQueryChange writes this, and every change filters the list again through state.
     */
    private val query = MutableStateFlow("")

    /**
     * The list is filtered again whenever either the device contacts or the query change. Upstream
     * collection stops 5 seconds after the last collector leaves.
     */
    val state: StateFlow<SaveNumberUiState> = combine(systemContactsRepository.contacts, query) { contacts, q ->
        SaveNumberUiState(q, contacts.filter { it.matches(q) })
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SaveNumberUiState())

    fun onQueryChange(value: String) {
        query.value = value
    }
}
