/*
 * Shows the "Number copied" snackbar and suspends until it is dismissed.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState

internal suspend fun copyNumberSnackbar(snackbarState: SnackbarHostState) {
    snackbarState.showSnackbar("Number copied")
}
