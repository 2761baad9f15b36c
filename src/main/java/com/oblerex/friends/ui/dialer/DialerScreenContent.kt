/*
 * Chooses and wires the dialer body from three inputs: whether the call log can be read, the
 * current search query, and the dialer UI state. Taps on contacts or recents ask the view model
 * which number to call. The answer either places the call at once or is stored in the caller-owned
 * picker state. Long presses and the favourites editor also only write into hoisted MutableState
 * holders, so the caller decides what sheet, picker or editor to draw from them.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.oblerex.friends.ui.components.Haptic
import com.oblerex.friends.ui.components.Haptics
import com.oblerex.friends.ui.permissions.CallLogAccessPolicy
import com.oblerex.friends.ui.permissions.CallLogAccessRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Body of the dialer: an access prompt when the call log can't be read,
 * contact matches while a query is typed, otherwise recents and favourites.
 */
@Composable
internal fun PermissionCrossfadeContent(
    canReadCallLog: Boolean,
    viewModel: DialerViewModel,
    requestPhoneApp: () -> Unit,
    scope: CoroutineScope,
    placeCall: (String) -> Unit,
    onOpenContact: (Long) -> Unit,
    haptics: Haptics,
    onOpenHistory: (String) -> Unit,
    onSaveNumber: (String) -> Unit,
    isPhoneAppState: State<Boolean>,
    showRationaleState: MutableState<Boolean>,
    uiStateState: State<DialerUiState>,
    numberPickerState: MutableState<CallTarget.Pick?>,
    sheetEntryState: MutableState<RecentEntry?>,
    editingFavouritesState: MutableState<Boolean>,
) {
    // These are property delegates, so reading them during composition subscribes this function to
    // recomposition. Assigning the vars writes straight back into the caller's MutableState
    // objects.
    val isPhoneApp by isPhoneAppState
    var showRationale by showRationaleState
    val uiState by uiStateState
    var numberPicker by numberPickerState
    var sheetEntry by sheetEntryState
    var editingFavourites by editingFavouritesState

            // Branch order matters: an unreadable call log wins over a typed query, so search
            // results never appear while access is missing.
            when {
                !canReadCallLog -> {
                    // The literal false matches this branch, which only runs when canReadCallLog is
                    // false.
                    val route = CallLogAccessPolicy.route(
                        false,
                        isPhoneApp,
                        viewModel.canBecomePhoneApp,
                    )
                    // Any route other than the two named ones falls to the permission prompt. Its
                    // action only sets showRationale, leaving the rationale UI to the caller.
                    when (route) {
                        CallLogAccessRoute.ASK_TO_BECOME_PHONE_APP -> EmptyArea(
                            text = "Make Bondwidth your phone app to see your recents here.",
                            action = "Make it the phone app",
                            onAction = requestPhoneApp,
                        )
                        // This route gets text and no action, since there is nothing the user can
                        // do from here.
                        CallLogAccessRoute.UNAVAILABLE -> EmptyArea(
                            "Recents need Bondwidth to be the phone app, which this device doesn't support.",
                        )
                        else -> EmptyArea(
                            text = "Bondwidth needs the call-log permission to show your recents.",
                            action = "Grant access",
                            onAction = { showRationale = true },
                        )
                    }
                }
                // isNotBlank means a query of only spaces, such as "  ", still shows recents
                // rather than an empty search.
                uiState.query.isNotBlank() -> ContactSearchResults(
                    uiState.contactResults,
                    onMatchTap = { hit ->
                        scope.launch {
                            // Converting the hit to a RecentEntry lets search matches share the
                            // same call-target resolution as recents.
                            val entry = hit.toRecentEntry()
                            // This runs in a coroutine on the supplied scope. A Direct target
                            // dials immediately, while a Pick is stored in numberPicker for the
                            // caller to present.
                            when (val target = viewModel.resolveCallTarget(entry)) {
                                is CallTarget.Direct -> placeCall(target.number)
                                is CallTarget.Pick -> numberPicker = target
                            }
                        }
                    },
                    onContactTap = onOpenContact,
                    onMatchLongPress = { hit ->
                        haptics.perform(Haptic.LongPress)
                        sheetEntry = hit.toRecentEntry()
                    },
                )
                else -> RecentsContent(
                    state = uiState,
                    onTapEntry = { entry ->
                        scope.launch {
                            // Recents resolve their number the same way, but favourites skip
                            // resolution and dial primaryNumber directly.
                            when (val target = viewModel.resolveCallTarget(entry)) {
                                is CallTarget.Direct -> placeCall(target.number)
                                is CallTarget.Pick -> numberPicker = target
                            }
                        }
                    },
                    onBubble = onOpenHistory,
                    onOpenContact = onOpenContact,
                    onSaveNumber = onSaveNumber,
                    onCallFavourite = { fav -> placeCall(fav.primaryNumber) },
                    onEditFavourites = {
                        haptics.perform(Haptic.LongPress)
                        editingFavourites = true
                    },
                    onLongPressEntry = { entry ->
                        haptics.perform(Haptic.LongPress)
                        sheetEntry = entry
                    },
                )
            }
}

/*
 * Builds the Scaffold body as a lambda that takes the Scaffold's inner padding and lays out the
 * dialer in one Column. Every State is read inside that lambda, so a change to any of them
 * recomposes only the body. The MutableState holders are passed down untouched for the children to
 * read and write. User actions go either to the view model or to the caller's callbacks.
 */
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
                onDismiss = DismissPhoneAppBannerAction(viewModel),
            )
        }

        // The search bar is controlled: the text shown is uiState's query, and every edit goes
        // back through onQueryChange.
        if (hasContacts.value) {
            DialerSearchBar(
                query = uiState.value.query,
                onQueryChange = QueryChangeAction(viewModel),
            )
        }

        // Recents filter chips, shown only with call-log access and while
        // no search query is active.
        if (hasCallLog.value && uiState.value.query.isBlank()) {
            RecentsFilterRow(
                current = uiState.value.filter,
                onChange = FilterChangeAction(viewModel),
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
                    canReadCallLog = hasPermission,
                    isPhoneAppState = isPhoneApp,
                    uiStateState = uiState,
                    scope = scope,
                    showRationaleState = showRationale,
                    placeCall = placeCall,
                    requestPhoneApp = requestPhoneApp,
                    viewModel = viewModel,
                    onOpenHistory = onOpenHistory,
                    numberPickerState = numberPicker,
                    onOpenContact = onOpenContact,
                    haptics = haptics,
                    editingFavouritesState = editingFavourites,
                    sheetEntryState = sheetEntry,
                    onSaveNumber = onSaveNumber,
                )
            }
        }
    }
}
