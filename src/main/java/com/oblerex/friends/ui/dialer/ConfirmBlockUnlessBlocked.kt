package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState

/**
 * Confirms blocking [pending] only if it isn't already blocked.
 *
 * If it is, that's reported in a snackbar instead; otherwise the confirm-block dialog is raised.
 */
internal suspend fun confirmBlockUnlessBlocked(
    model: NumberActionsViewModel,
    snackbarState: SnackbarHostState,
    pending: RecentEntry,
    confirmBlock: (RecentEntry) -> Unit,
) {
    if (model.isBlocked(pending.number)) {
        snackbarState.showSnackbar("${pending.number} is already blocked")
    } else {
        // A non-null entry raises the confirm dialog; blocking happens only after the user
        // confirms there.
        confirmBlock(pending)
    }
}
