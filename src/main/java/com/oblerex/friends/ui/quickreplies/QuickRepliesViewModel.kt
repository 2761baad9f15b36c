/*
 * Exposes the quick replies stored in settings as a StateFlow. add, update and delete become list
 * transformations that edit writes back through settingsRepository.update.
 */
package com.oblerex.friends.ui.quickreplies

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.settings.AppSettings
import com.oblerex.friends.data.settings.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The canned replies offered when declining a call (AppSettings.quickReplyMessages). */
@HiltViewModel
class QuickRepliesViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
) : ViewModel() {
    /**
     * Eager sharing starts collecting when the view model is created. Until the repository emits,
     * the value is the default list from a fresh AppSettings.
     */
    val messages: StateFlow<List<String>> = settingsRepository.settings.map { it.quickReplyMessages }
        .stateIn(viewModelScope, SharingStarted.Eagerly, AppSettings().quickReplyMessages)

    fun add(text: String) = edit { it + text }

    fun update(index: Int, text: String) = edit { list -> list.mapIndexed { i, old -> if (i == index) text else old } }

    fun delete(index: Int) = edit { list -> list.filterIndexed { i, _ -> i != index } }

    /**
     * Every write trims each entry and drops the ones left empty. For example, update(1, "  ") on
     * ["a", "b"] stores ["a"]. An out-of-range index in update or delete leaves the list
     * unchanged.
     */
    private fun edit(change: (List<String>) -> List<String>) {
        viewModelScope.launch {
            settingsRepository.update { s ->
                s.copy(quickReplyMessages = change(s.quickReplyMessages).map { it.trim() }.filter { it.isNotEmpty() })
            }
        }
    }
}
