/*
 * Picks one of two Material 3 top app bars for the person detail screen from a mode flag fixed
 * when the object is built. The rest of the constructor is State and MutableState holders plus
 * callbacks, which invoke passes unchanged into the title, navigation and action slots. Because it
 * passes holders and not their values, the child composables read the current values during
 * recomposition, and the action slot can set the shared dialog and block flags.
 */
package com.oblerex.friends.ui.person

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.oblerex.friends.data.blocking.BlockAvailability
import com.oblerex.friends.data.contacts.ContactDetails
import com.oblerex.friends.data.db.relation.PersonWithDetails

/** Top bar for Person Detail: normal detail bar, or a contextual one in selection mode. */
internal class PersonDetailTopBarContent(
    private val isSelectionMode: Boolean,
    private val selectedTimelineIds: State<Set<Long>>,
    private val viewModel: PersonDetailViewModel,
    private val person: State<PersonWithDetails?>,
    private val onBack: () -> Unit,
    private val contactDetails: State<ContactDetails?>,
    private val isFavourite: State<Boolean>,
    private val onEdit: (Long) -> Unit,
    private val onEditContact: (Long) -> Unit,
    private val contactId: State<Long?>,
    private val isPrimaryBlocked: MutableState<Boolean>,
    private val setPrimaryBlocked: (Boolean) -> Unit,
    private val shareDialogFor: MutableState<ContactDetails?>,
    private val blockAvailability: MutableState<BlockAvailability?>,
    private val explainBlock: MutableState<Boolean>,
    private val confirmBlock: MutableState<Boolean>,
    private val showDeleteContactDialog: MutableState<Boolean>
) {
    /**
     * isSelectionMode is a plain Boolean captured at construction, so switching between the two
     * bars needs a new instance; every other input stays live through its State holder.
     */
    @Composable
    @OptIn(ExperimentalMaterial3Api::class)
    operator fun invoke() {
        if (isSelectionMode) {
            // Selection bar: the title reads selectedTimelineIds, and navigation and actions work
            // only through the view model.
            TopAppBar(title = { SelectionTitle(selectedTimelineIds) }, navigationIcon = { SelectionNavigation(viewModel) }, actions = { SelectionActions(viewModel) })
        } else {
            // Detail bar: back navigation calls onBack. DetailActions gets the favourite, contact
            // and block state together with the MutableState dialog flags it can set.
            TopAppBar(title = { PersonTitle(person) }, navigationIcon = { BackNavigation(onBack) }, actions = { with(TopAppBarActions(viewModel, contactDetails, isFavourite, onEdit, onEditContact, contactId, isPrimaryBlocked, setPrimaryBlocked, shareDialogFor, blockAvailability, explainBlock, confirmBlock, showDeleteContactDialog)) { invoke() } })
        }
    }
}
