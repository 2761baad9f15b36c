package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

/**
 * Confirms blocking [pending] only if it isn't already blocked.
 *
 * If it is, that's reported in a snackbar instead; otherwise the confirm-block dialog is raised.
 */
internal suspend fun checkAlreadyBlocked(
    model: NumberActionsViewModel,
    pending: RecentEntry,
    snackbarState: SnackbarHostState,
    confirmBlockEntry: MutableState<RecentEntry?>,
) {
    if (model.isBlocked(pending.number)) {
        snackbarState.showSnackbar("${pending.number} is already blocked")
    } else {
        // A non-null entry raises the confirm dialog; blocking happens only after the user
        // confirms there.
        confirmBlockEntry.value = pending
    }
}
