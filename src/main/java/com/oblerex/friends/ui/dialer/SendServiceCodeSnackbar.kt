/*
 * Shows the caller's message as a snackbar and suspends until it is dismissed.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState

internal suspend fun sendServiceCodeSnackbar(snackbarState: SnackbarHostState, message: String) {
    snackbarState.showSnackbar(message)
}
