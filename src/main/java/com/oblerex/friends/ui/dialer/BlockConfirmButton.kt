/*
 * Renders the confirm dialog's Block button. A click closes the dialog through onConfirmed and
 * plays a reject haptic. It then launches blockNumber in the caller's scope, so the block and its
 * snackbar finish after the click handler returns.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.oblerex.friends.ui.components.Haptic
import com.oblerex.friends.ui.components.Haptics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The "Block" button that closes the confirm dialog and blocks the pending number. */
@Composable
internal fun BlockConfirmButton(
    pending: RecentEntry,
    haptics: Haptics,
    scope: CoroutineScope,
    viewModel: NumberActionsViewModel,
    snackbarState: SnackbarHostState,
    onConfirmed: () -> Unit,
) {
    // Rebuilt only when one of these inputs changes, so recompositions reuse the same click
    // lambda.
    val onClick = remember(pending, haptics, scope, viewModel, snackbarState) {
        {
            val number = pending.number
            onConfirmed()
            haptics.perform(Haptic.Reject)
            scope.launch { blockNumber(viewModel, number, snackbarState) }
            // The explicit Unit makes the lambda's type () -> Unit instead of returning the Job
            // from launch.
            Unit
        }
    }
    TextButton(onClick = onClick) { Text("Block") }
}
