package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState

/** Blocks [number] and reports whether it took effect in a snackbar. */
internal suspend fun blockNumber(
    model: NumberActionsViewModel,
    number: String,
    snackbarState: SnackbarHostState,
) {
    // Any false result gets one generic message; the number appears only on success.
    val blocked = model.setBlocked(number, true)
    snackbarState.showSnackbar(
        if (blocked) "$number blocked" else "Couldn't update the block list",
    )
}
