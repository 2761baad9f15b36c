/*
 * Shows a fixed snackbar confirming that a number was copied.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState

internal suspend fun showNumberCopiedMessage(snackbarState: SnackbarHostState) {
    snackbarState.showSnackbar("Number copied")
}
