/*
 * Builds the Scaffold body as a lambda that takes the Scaffold's inner padding and lays out the
 * dialer in one Column. Every State is read inside that lambda, so a change to any of them
 * recomposes only the body. The MutableState holders are passed down untouched for the children to
 * read and write. User actions go either to the view model or to the caller's callbacks.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.oblerex.friends.ui.components.Haptics
import kotlinx.coroutines.CoroutineScope

/**
 * Top-level Scaffold body for the dialer. Stacks the optional banners
 * (place-error, phone-app missing), the search bar (only when contacts
 * are available), the recents filter row (only with call-log access and
 * no active search), and then crossfades on the call-log permission state.
 */
@Composable
fun DialerScreenContent(
    requestPhoneApp: () -> Unit,
    viewModel: DialerViewModel,
    uiState: State<DialerUiState>,
    lastDialedNumber: State<String?>,
    placeCall: (String) -> Unit,
    showPhoneAppBanner: State<Boolean>,
    hasContacts: State<Boolean>,
    hasCallLog: State<Boolean>,
    scope: CoroutineScope,
    onOpenContact: (Long) -> Unit,
    haptics: Haptics,
    onOpenHistory: (String) -> Unit,
    onSaveNumber: (String) -> Unit,
    isPhoneApp: State<Boolean>,
    showRationale: MutableState<Boolean>,
    numberPicker: MutableState<CallTarget.Pick?>,
    sheetEntry: MutableState<RecentEntry?>,
    editingFavourites: MutableState<Boolean>,
): @Composable (PaddingValues) -> Unit = { padding ->
    Column(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize(),
    ) {
        // Retry is offered only when a last dialed number exists; otherwise onRetry is null. Retry
        // redials that same number through placeCall, and dismissing clears the error in the view
        // model.
        uiState.value.placeError?.let { error ->
            DialerErrorBanner(
                message = error,
                onRetry = (lastDialedNumber.value)?.let { number -> { placeCall(number) } },
                onDismiss = viewModel::dismissPlaceError,
            )
        }

        // Dismissing goes to the view model's declinePhoneRole instead of local state, so whether
        // the banner shows comes only from showPhoneAppBanner.
        if (showPhoneAppBanner.value) {
            PhoneAppBanner(
                onOpenSettings = requestPhoneApp,
                onDismiss = viewModel::declinePhoneRole,
            )
        }

        // The search bar is controlled: the text shown is uiState's query, and every edit goes
        // back through onQueryChange.
        if (hasContacts.value) {
            DialerSearchBar(
                query = uiState.value.query,
                onQueryChange = viewModel::onQueryChange,
            )
        }

        // Recents filter chips, shown only with call-log access and while
        // no search query is active.
        if (hasCallLog.value && uiState.value.query.isBlank()) {
            RecentsFilterRow(
                current = uiState.value.filter,
                onChange = viewModel::onRecentsFilterChange,
            )
        }

        // weight(1f) gives this Box whatever height the banners and bars above leave free. It
        // depends on the Column's fillMaxSize, which gives the weight a bounded height to share.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Crossfade animates only when the boolean flips. The content uses its hasPermission
            // parameter rather than hasCallLog.value, so the outgoing screen keeps its old state
            // while it fades.
            Crossfade(
                targetState = hasCallLog.value,
                label = "calls-permission",
            ) { hasPermission ->
                PermissionCrossfadeContent(
                    hasPermission = hasPermission,
                    isPhoneApp = isPhoneApp.value,
                    uiState = uiState.value,
                    scope = scope,
                    showRationale = showRationale,
                    placeCall = placeCall,
                    requestPhoneApp = requestPhoneApp,
                    viewModel = viewModel,
                    onOpenHistory = onOpenHistory,
                    numberPicker = numberPicker,
                    onOpenContact = onOpenContact,
                    haptics = haptics,
                    editingFavourites = editingFavourites,
                    sheetEntry = sheetEntry,
                    onSaveNumber = onSaveNumber,
                )
            }
        }
    }
}
