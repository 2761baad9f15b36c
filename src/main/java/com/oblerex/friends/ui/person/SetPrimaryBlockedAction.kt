/*
 * Builds a click handler that asks the view model to set the primary number's blocked state to
 * next, then shows a snackbar with the result. The caller's flag is expected to already show next,
 * since it is only changed back when the update fails.
 */
package com.oblerex.friends.ui.person

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun SetPrimaryBlockedAction(
    viewModel: PersonDetailViewModel,
    next: Boolean,
    snackbarHostState: SnackbarHostState,
    isPrimaryBlocked: MutableState<Boolean>,
): () -> Unit {
    // Launches in a scope tied to the composition, so pending updates stop when it leaves.
    val scope = rememberCoroutineScope()
    return {
        scope.launch {
            val ok = viewModel.setPrimaryBlocked(next)
            if (!ok) {
                // The update failed: restore the previous UI state.
                isPrimaryBlocked.value = !next
            }
            // The message is chosen in order: failure wins, so ok=false with next=true shows the
            // failure text, not "Number blocked".
            snackbarHostState.showSnackbar(
                when {
                    !ok -> "Couldn't update the block list"
                    next -> "Number blocked"
                    else -> "Number unblocked"
                }
            )
        }
    }
}
