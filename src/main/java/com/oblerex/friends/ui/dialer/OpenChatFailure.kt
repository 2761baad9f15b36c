package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState

/** Reports that [app] couldn't be opened. */
internal suspend fun showOpenChatFailure(snackbarState: SnackbarHostState, app: String) {
    // [app] appears verbatim in the message, so pass a display name.
    snackbarState.showSnackbar("Couldn't open $app")
}
