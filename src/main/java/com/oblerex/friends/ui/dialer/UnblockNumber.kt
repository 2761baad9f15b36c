package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState

/** Unblocks [number] and reports whether the change took effect in a snackbar. */
internal suspend fun unblockNumber(
    model: NumberActionsViewModel,
    number: String,
    snackbarState: SnackbarHostState,
) {
    // setBlocked returns whether the change applied; any false result gets the generic failure
    // message.
    val unblocked = model.setBlocked(number, false)
    snackbarState.showSnackbar(
        if (unblocked) "$number unblocked" else "Couldn't update the block list",
    )
}
