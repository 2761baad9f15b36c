/*
 * Builds the action buttons for a person's detail top app bar: a favourite toggle and an overflow
 * menu whose items edit, share, block or delete the contact. Most actions don't do the work
 * themselves. They set MutableState flags owned by the caller, such as shareDialogFor,
 * explainBlock, confirmBlock and showDeleteContactDialog, and leave the follow-up to whatever
 * observes those flags. The invoke operator on RowScope lets a holder instance be called inside an
 * app bar's row of actions. The menu's open state is created in invoke and passed down to
 * menuContent, so every item can close the menu before it acts.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.AddressBook
import com.adamglin.phosphoricons.regular.DotsThreeVertical
import com.adamglin.phosphoricons.regular.PencilSimple
import com.adamglin.phosphoricons.regular.Prohibit
import com.adamglin.phosphoricons.regular.ShareNetwork
import com.adamglin.phosphoricons.regular.Star
import com.adamglin.phosphoricons.regular.Trash
import com.oblerex.friends.R
import com.oblerex.friends.data.blocking.BlockAvailability
import com.oblerex.friends.data.contacts.ContactDetails

/**
 * Holds the screen's state handles and callbacks so the action composables can read them while
 * composing. Because the State parameters are read through .value, a change to any of them
 * recomposes the composables that read it.
 */
internal class TopAppBarActions(
    private val viewModel: PersonDetailViewModel,
    private val contactDetails: State<ContactDetails?>,
    private val isFavourite: State<Boolean>,
    private val onEdit: (Long) -> Unit,
    private val onEditContact: (Long) -> Unit,
    private val contactId: State<Long?>,

    // Blocking.
    private val isPrimaryBlocked: MutableState<Boolean>,
    private val setPrimaryBlocked: (Boolean) -> Unit,

    // Contact sharing.
    private val shareDialogFor: MutableState<ContactDetails?>,

    // Block-confirmation flow state.
    private val blockAvailability: MutableState<BlockAvailability?>,
    private val explainBlock: MutableState<Boolean>,
    private val confirmBlock: MutableState<Boolean>,

    // Device-contact deletion.
    private val showDeleteContactDialog: MutableState<Boolean>,
) {

    @Composable
    operator fun RowScope.invoke() {
        // Null details and an empty number list both give false, so the favourite toggle stays
        // hidden until the contact has at least one phone number.
        val hasContactInfo = contactDetails.value?.phoneNumbers?.isNotEmpty() == true

        if (hasContactInfo) {
            // Remembered per viewModel, so the click lambda keeps the same identity across
            // recompositions and changes only when a different view model is passed in.
            val onFavouriteToggle = remember(viewModel) { { viewModel.toggleFavourite() } }
            IconButton(onClick = onFavouriteToggle) {
                FavouriteIcon(isFavourite)
            }
        }

        // Created here and handed to menuContent, so each menu item can close the same menu it
        // sits in.
        val menuOpenState = remember { mutableStateOf(false) }
        var menuOpen by menuOpenState
        IconButton(onClick = { menuOpen = true }) {
            Icon(
                PhosphorIcons.Regular.DotsThreeVertical,
                stringResource(R.string.top_app_bar_more),
            )
        }

        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
            menuContent(menuOpenState)
        }
    }

    @Composable
    private fun ColumnScope.menuContent(menuOpenState: MutableState<Boolean>) {
        var menuOpen by menuOpenState
        DropdownMenuItem(
            text = { Text(stringResource(R.string.menu_edit_app_data)) },
            onClick = {
                menuOpen = false
                onEdit(viewModel.personId)
            },
            leadingIcon = { Icon(PhosphorIcons.Regular.PencilSimple, null) },
        )
        // Read once into a local so the click handler captures a non-null Long, even if the state
        // later turns null.
        val contactIdValue = contactId.value
        if (contactIdValue != null) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.menu_edit_contact)) },
                onClick = {
                    menuOpen = false
                    onEditContact(contactIdValue)
                },
                leadingIcon = { Icon(PhosphorIcons.Regular.AddressBook, null) },
            )
        }
        // Share, block and delete need loaded details. While contactDetails is null, only the edit
        // items appear.
        contactDetails.value?.let { details ->
            DropdownMenuItem(
                text = { Text(stringResource(R.string.menu_share_contact)) },
                onClick = {
                    menuOpen = false
                    shareDialogFor.value = details
                },
                leadingIcon = { Icon(PhosphorIcons.Regular.ShareNetwork, null) },
            )
            // Block or unblock; hidden when blocking is unavailable or the contact has no
            // phone number.
            if (blockAvailability.value != BlockAvailability.UNAVAILABLE && details.phoneNumbers.isNotEmpty()) {
                DropdownMenuItem(
                    text = {
                        Text(
                            stringResource(
                                if (isPrimaryBlocked.value) R.string.menu_unblock
                                else R.string.menu_block,
                            ),
                        )
                    },
                    onClick = {
                        menuOpen = false
                        if (blockAvailability.value == BlockAvailability.NEEDS_PHONE_APP) {
                            // In this state the click only raises the explanation flag and changes
                            // no block state.
                            explainBlock.value = true
                        } else if (isPrimaryBlocked.value) {
                            // Unblocking happens at once, with no confirmation step.
                            setPrimaryBlocked(false)
                        } else {
                            // Blocking is only requested through the confirmation flag; this click
                            // never calls setPrimaryBlocked(true) itself.
                            confirmBlock.value = true
                        }
                    },
                    leadingIcon = { Icon(PhosphorIcons.Regular.Prohibit, null) },
                )
            }
            // Deletion only raises the dialog flag; this click removes nothing.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.menu_delete_contact)) },
                onClick = {
                    menuOpen = false
                    showDeleteContactDialog.value = true
                },
                leadingIcon = { Icon(PhosphorIcons.Regular.Trash, null) },
            )
        }
    }
}

/**
 * Both branches draw the same star icon. Only the content description, which accessibility
 * services read out, follows isFavourite.
 */
@Composable
private fun FavouriteIcon(isFavourite: State<Boolean>) {
    if (isFavourite.value) {
        Icon(
            PhosphorIcons.Regular.Star,
            stringResource(R.string.top_app_bar_remove_from_favourites),
        )
    } else {
        Icon(
            PhosphorIcons.Regular.Star,
            stringResource(R.string.top_app_bar_add_to_favourites),
        )
    }
}
