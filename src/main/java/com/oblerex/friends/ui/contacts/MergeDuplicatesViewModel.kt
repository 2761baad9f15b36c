/*
 * "Merge duplicates": the device contacts grouped by the duplicate rule, kept current, and merging
 * one group into a single contact (the oldest one keeps its name and gains the others' numbers).
 */
package com.oblerex.friends.ui.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.contacts.ContactWriter
import com.oblerex.friends.data.contacts.DeviceContact
import com.oblerex.friends.data.contacts.SystemContactsRepository
import com.oblerex.friends.data.contacts.phoneKey
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.Normalizer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MergeDuplicatesViewModel @Inject constructor(
    systemContactsRepository: SystemContactsRepository,
    private val contactWriter: ContactWriter,
) : ViewModel() {
    /** Null while loading. */
    val groups: StateFlow<List<List<DeviceContact>>?> = systemContactsRepository.contacts.map(::duplicateGroups)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    fun merge(group: List<DeviceContact>) {
        val keep = group.minByOrNull { it.id } ?: return
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { contactWriter.merge(keep.id, group.map { it.id } - keep.id) }
        }
    }
}

/**
 * The duplicate rule: two contacts are duplicates when they share a number (same last nine digits)
 * or have the same name ignoring case, accents, punctuation and spacing; duplicates of duplicates
 * join one group. Groups of two or more, each ordered by id, in the order of their first contact.
 */
internal fun duplicateGroups(contacts: List<DeviceContact>): List<List<DeviceContact>> {
    val parent = IntArray(contacts.size) { it }
    fun root(i: Int): Int = if (parent[i] == i) i else root(parent[i]).also { parent[i] = it }
    val firstByKey = HashMap<String, Int>()
    contacts.forEachIndexed { i, contact ->
        val keys = contact.phoneNumbers.map { "#" + phoneKey(it) }.filter { it.length > 1 } + listOf("@" + nameKey(contact.displayName)).filter { it.length > 1 }
        keys.forEach { key ->
            val first = firstByKey.putIfAbsent(key, i)
            if (first != null) parent[root(i)] = root(first)
        }
    }
    return contacts.indices.groupBy(::root).values.filter { it.size > 1 }.map { ids -> ids.map { contacts[it] }.sortedBy { it.id } }
}

private fun nameKey(name: String): String =
    Normalizer.normalize(name, Normalizer.Form.NFD).filter(Char::isLetterOrDigit).lowercase()
