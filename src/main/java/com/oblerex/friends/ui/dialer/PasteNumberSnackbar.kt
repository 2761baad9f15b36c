/*
 * Tells the user there is no phone number to paste, then suspends until dismissed.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState

internal suspend fun pasteNumberSnackbar(snackbarState: SnackbarHostState) {
    snackbarState.showSnackbar("No phone number to paste")
}
