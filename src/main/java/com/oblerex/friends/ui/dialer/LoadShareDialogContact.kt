package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.oblerex.friends.data.contacts.ContactDetails

/** Reads a contact's details, then shows them in the share-contact dialog (or reports the failure). */
internal suspend fun loadShareDialogContact(
    model: NumberActionsViewModel,
    id: Long,
    snackbarState: SnackbarHostState,
    shareDialogFor: MutableState<ContactDetails?>,
) {
    // Null means the contact couldn't be read; the dialog state then stays untouched and a message
    // appears.
    val details = model.contactDetails(id)
    if (details != null) {
        shareDialogFor.value = details
    } else {
        snackbarState.showSnackbar("Couldn't read this contact")
    }
}
