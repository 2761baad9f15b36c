/*
 * Wraps a SnackbarHost so that a caller-owned SnackbarHostState can be placed in a screen slot as
 * a callable object.
 */
package com.oblerex.friends.ui.person

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

internal class PersonDetailSnackbarContent(private val snackbarHostState: SnackbarHostState) {
    @Composable
    operator fun invoke() {
        // Messages shown through this same state object appear here.
        SnackbarHost(snackbarHostState)
    }
}
