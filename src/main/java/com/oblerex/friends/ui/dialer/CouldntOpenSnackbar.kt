/*
 * Shows a snackbar naming the app that failed to open, then suspends until dismissed.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState

internal suspend fun couldntOpenSnackbar(snackbarState: SnackbarHostState, app: String) {
    snackbarState.showSnackbar("Couldn't open $app")
}
