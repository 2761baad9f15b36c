/*
 * Builds a click handler that asks the view model whether the primary number is blocked before
 * doing anything. If it is not blocked, the handler only raises the confirmation flag for the
 * caller to act on. If it is, the handler updates the UI flag and shows a snackbar.
 */
package com.oblerex.friends.ui.person

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun CheckPrimaryBlockedAction(
    viewModel: PersonDetailViewModel,
    snackbarHostState: SnackbarHostState,
    isPrimaryBlocked: MutableState<Boolean>,
    confirmBlock: MutableState<Boolean>,
): () -> Unit {
    // Remembered with the composition, so launched checks are cancelled when this leaves the
    // screen.
    val scope = rememberCoroutineScope()
    return {
        scope.launch {
            val blocked = viewModel.isPrimaryBlocked()
            if (!blocked) {
                confirmBlock.value = true
            } else {
                // Already blocked: sync the UI state and tell the user.
                isPrimaryBlocked.value = true
                snackbarHostState.showSnackbar("Number already blocked")
            }
        }
    }
}
