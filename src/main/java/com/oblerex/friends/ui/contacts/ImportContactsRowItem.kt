/*
 * Lazy-list row renderer that looks up the item at each index, treats it as a DeviceContact and
 * draws it with ImportRow using the latest UI state (ImportUiState) and the view model.
 */
package com.oblerex.friends.ui.contacts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.oblerex.friends.data.contacts.DeviceContact

/* Renders one contact row of either contact list. */
internal class ImportContactsRowItem(
    private val items: List<Any>,
    private val viewModel: ImportContactsViewModel,
    private val state: State<ImportUiState>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Unchecked as-cast: it throws ClassCastException if items holds anything other than a
        // DeviceContact, and composition throws here.
        val contact = items[index] as DeviceContact
        ImportRow(contact, state.value, viewModel)
    }
}
