package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState
import com.oblerex.friends.data.contacts.ContactDetails

/** Reads a contact's details, then shows them in the share-contact dialog (or reports the failure). */
internal suspend fun loadShareDialogContact(
    model: NumberActionsViewModel,
    id: Long,
    snackbarState: SnackbarHostState,
    onLoaded: (ContactDetails) -> Unit,
) {
    // Null means the contact couldn't be read; the dialog state then stays untouched and a message
    // appears.
    val details = model.contactDetails(id)
    if (details != null) {
        onLoaded(details)
    } else {
        snackbarState.showSnackbar("Couldn't read this contact")
    }
}
