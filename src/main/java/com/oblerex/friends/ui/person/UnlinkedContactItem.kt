/*
 * Renders the card for a person with no linked contact, routing its three actions to the caller,
 * the view model and a dialog flag.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** "Link contact" / "Keep without contact" / "Remove bond" card for a person with no linked contact. */
internal class UnlinkedContactItem(
    private val onLinkContact: (Long) -> Unit,
    private val viewModel: PersonDetailViewModel,
    private val showRemoveBondDialog: MutableState<Boolean>,
) {
    /**
     * Remove bond only sets showRemoveBondDialog to true; nothing is removed here.
     */
    @Composable
    fun LazyItemScope.Content() =
        UnlinkedContactCard(
            onLinkContact = { onLinkContact(viewModel.personId) },
            onKeepWithoutContact = viewModel::keepWithoutContact,
            onRemoveBond = { showRemoveBondDialog.value = true },
        )
}
