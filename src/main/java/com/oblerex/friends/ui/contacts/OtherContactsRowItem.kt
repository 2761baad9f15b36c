/*
 * For each lazy-list index, fetches the contact from items and hands it, the current ImportUiState
 * and the view model to ImportRow.
 */
package com.oblerex.friends.ui.contacts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.oblerex.friends.data.contacts.DeviceContact

/* Renders one contact row of the second contact list. */
internal class OtherContactsRowItem(
    private val items: List<Any>,
    private val viewModel: ImportContactsViewModel,
    private val state: State<ImportUiState>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Unchecked as-cast: every entry in items must be a DeviceContact, or composition throws
        // here.
        val contact = items[index] as DeviceContact
        ImportRow(contact, state.value, viewModel)
    }
}
