/*
 * The Phone tab: a Scaffold whose body is DialerScreenContent, with the dialpad FAB and the app's
 * bottom bar. It owns the hoisted state the body writes (number picker, actions sheet, favourites
 * editor, call-log rationale) and draws what that state asks for. Calls go through the SIM-aware
 * launcher; without CALL_PHONE the number waits for the permission request.
 */
package com.oblerex.friends.ui.dialer

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.ui.components.rememberHaptics
import com.oblerex.friends.ui.permissions.CallLogAccessPolicy
import com.oblerex.friends.ui.permissions.PermissionRationaleSheet
import com.oblerex.friends.ui.permissions.RestrictedDialerSettingsDialog
import com.oblerex.friends.ui.permissions.rememberPhoneAppRoleRequest

/**
 * This is true only for PERMISSION_GRANTED, and it is checked anew on every call rather than
 * cached.
 */
private fun Context.granted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Calls through [launcher] when CALL_PHONE is granted; otherwise the number waits for the
 * permission request and is called only if the user grants it.
 */
@Composable
internal fun rememberPermittedPlaceCall(launcher: SimCallLauncher): (String) -> Unit {
    val context = LocalContext.current
    // This holds the number between asking for CALL_PHONE and getting the result. remember keeps
    // it across the recompositions that happen while the system dialog is up.
    var pendingCall by remember { mutableStateOf<String?>(null) }
    val callPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val number = pendingCall
        // The pending number is cleared before anything is launched, so a later result cannot
        // redial an old number.
        pendingCall = null
        // On denial the number is dropped. Nothing is placed, and no message is shown here.
        if (granted && number != null) launcher.launch(number)
    }
    // Each invocation checks the permission again, so a grant made meanwhile in system settings
    // takes effect on the next tap.
    return { number ->
        if (context.granted(Manifest.permission.CALL_PHONE)) {
            launcher.launch(number)
        } else {
            // Only one number waits at a time. A second call before the result arrives replaces
            // the first.
            pendingCall = number
            callPermission.launch(Manifest.permission.CALL_PHONE)
        }
    }
}

/**
 * The Scaffold body writes the hoisted state holders created below. The sheets and dialogs after
 * the Scaffold read those same holders, so opening or closing one is just a value change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DialerScreen(
    onContactClick: (Long) -> Unit,
    onOpenDialpad: () -> Unit,
    onSeeInCallHistory: (String) -> Unit,
    onSaveNumber: (String) -> Unit,
    bottomBar: @Composable () -> Unit,
    viewModel: DialerViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val lastDialedNumber = viewModel.lastDialedNumber.collectAsStateWithLifecycle()
    val showPhoneAppBanner = viewModel.showPhoneAppBanner.collectAsStateWithLifecycle()
    val isPhoneApp = viewModel.isPhoneApp.collectAsStateWithLifecycle()
    // Both grants are seeded once on first composition. After that, only refreshAccess updates
    // them: on resume, after the role request and after the permission request.
    val hasContacts = remember { mutableStateOf(context.granted(Manifest.permission.READ_CONTACTS)) }
    val hasCallLog = remember { mutableStateOf(context.granted(Manifest.permission.READ_CALL_LOG)) }
    val scope = rememberCoroutineScope()
    val haptics = rememberHaptics()
    val snackbar = remember { SnackbarHostState() }
    val showRationale = remember { mutableStateOf(false) }
    // A non-null value opens the number picker for that contact. Picking a number or dismissing
    // the sheet sets it back to null.
    val numberPicker = remember { mutableStateOf<CallTarget.Pick?>(null) }
    // This is the entry whose actions sheet is open. While it is set, the dialpad FAB is hidden.
    val sheetEntry = remember { mutableStateOf<RecentEntry?>(null) }
    val editingFavourites = remember { mutableStateOf(false) }
    // This is set when the phone-app role request is refused, and it raises the dialog that points
    // to app info and the default-apps settings.
    var showRestricted by remember { mutableStateOf(false) }

    // Permissions and the phone-app role can change while the app is away (system settings), so
    // they are read again on every resume.
    fun refreshAccess() {
        hasContacts.value = context.granted(Manifest.permission.READ_CONTACTS)
        hasCallLog.value = context.granted(Manifest.permission.READ_CALL_LOG)
        viewModel.onAccessChanged(hasContacts.value, hasCallLog.value)
    }
    // The effect runs on every resume, including the first. The pause block is empty because there
    // is nothing to undo.
    LifecycleResumeEffect(Unit) {
        refreshAccess()
        onPauseOrDispose { }
    }

    // The SIM launcher is given the view model's account list and SIM-choice check. It ends in
    // place with the number and the chosen account, which also records the place error.
    val simCallLauncher = rememberSimCallLauncher(viewModel::callCapableAccounts, viewModel::needsSimChoice) { number, account ->
        viewModel.place(number, account)
    }
    // placeCall checks CALL_PHONE before anything reaches the SIM launcher. The actions sheet and
    // the number picker both call through it.
    val placeCall = rememberPermittedPlaceCall(simCallLauncher)
    // A refusal raises the restricted-settings dialog. The trailing lambda re-reads access, which
    // also updates isPhoneApp.
    val requestPhoneApp = rememberPhoneAppRoleRequest(
        makeRequestIntent = viewModel::makePhoneAppRoleIntent,
        isPhoneApp = viewModel::isDefaultDialer,
        onRefused = { showRestricted = true },
    ) { refreshAccess() }
    // Access is re-read from the system whatever the user chose, rather than taken from the result
    // map.
    val accessLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        refreshAccess()
    }

    // The FAB hides while an actions sheet is open. content is the lambda DialerScreenContent
    // builds from the shared state holders, so the body can open sheets and dialogs by writing
    // them.
    Scaffold(
        bottomBar = bottomBar,
        floatingActionButton = {
            AnimatedVisibility(visible = sheetEntry.value == null) { DialpadFabContent(onOpenDialpad) }
        },
        snackbarHost = { SnackbarHost(snackbar) },
        content = DialerScreenContent(
            requestPhoneApp = requestPhoneApp,
            viewModel = viewModel,
            uiState = uiState,
            lastDialedNumber = lastDialedNumber,
            placeCall = placeCall,
            showPhoneAppBanner = showPhoneAppBanner,
            hasContacts = hasContacts,
            hasCallLog = hasCallLog,
            scope = scope,
            onOpenContact = onContactClick,
            haptics = haptics,
            onOpenHistory = onSeeInCallHistory,
            onSaveNumber = onSaveNumber,
            isPhoneApp = isPhoneApp,
            showRationale = showRationale,
            numberPicker = numberPicker,
            sheetEntry = sheetEntry,
            editingFavourites = editingFavourites,
        ),
    )

    // The actions sheet is driven by sheetEntry. Its dismiss callback clears the entry, which also
    // brings the FAB back.
    NumberActions(
        sheetEntry.value,
        { sheetEntry.value = null },
        placeCall,
        onContactClick,
        onSaveNumber,
        snackbar,
        onDelete = viewModel::deleteFromCallLog,
    )

    // Tapping a number clears the picker before placing the call, so the sheet closes even if the
    // permission dialog appears next.
    numberPicker.value?.let { pick ->
        ModalBottomSheet(onDismissRequest = { numberPicker.value = null }) {
            Column(Modifier.padding(bottom = 24.dp)) {
                Text("Call ${pick.displayName}", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(24.dp, 8.dp))
                pick.numbers.forEach { number ->
                    Text(
                        number,
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { numberPicker.value = null; placeCall(number) }
                            .padding(horizontal = 24.dp, vertical = 14.dp),
                    )
                }
            }
        }
    }

    if (editingFavourites.value) {
        // The list is read at each recomposition, so after a move the sheet redraws in the new
        // order and each button's index matches its row.
        val favourites = uiState.value.favourites
        ModalBottomSheet(onDismissRequest = { editingFavourites.value = false }) {
            Column(Modifier.padding(bottom = 24.dp)) {
                Text("Edit favourites", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(24.dp, 8.dp))
                favourites.forEachIndexed { index, fav ->
                    Row(Modifier.fillMaxWidth().padding(start = 24.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(fav.displayName, modifier = Modifier.weight(1f))
                        // Up is disabled on the first row and down on the last, so moveFavourite
                        // always gets a neighbouring index inside the list. For example, index 2
                        // moves to 1 or 3.
                        IconButton(onClick = { viewModel.moveFavourite(index, index - 1) }, enabled = index > 0) {
                            Icon(Icons.Filled.ArrowUpward, contentDescription = "Move ${fav.displayName} up")
                        }
                        IconButton(onClick = { viewModel.moveFavourite(index, index + 1) }, enabled = index < favourites.lastIndex) {
                            Icon(Icons.Filled.ArrowDownward, contentDescription = "Move ${fav.displayName} down")
                        }
                        // Removal goes through the view model by the favourite's lookup key.
                        IconButton(onClick = { viewModel.removeFavourite(fav) }) {
                            Icon(Icons.Filled.Delete, contentDescription = "Remove ${fav.displayName}")
                        }
                    }
                }
            }
        }
    }

    // Each of the sheet's three handlers closes it. Only the grant handler asks for any
    // permission.
    if (showRationale.value) {
        PermissionRationaleSheet(
            "Show your recents",
            "Bondwidth reads your call log to list recent calls here and to count calls with the people you keep in touch with. It stays on this device.",
            "Skip and the Phone tab still searches contacts and dials \u2014 only recents stay hidden.",
            {
                showRationale.value = false
                // CallLogAccessPolicy.requestable decides which of the three permissions to
                // request given the current phone-app role. The array goes to the multi-permission
                // request, whose result re-reads access.
                accessLauncher.launch(
                    CallLogAccessPolicy.requestable(
                        listOf(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_CONTACTS),
                        isPhoneApp.value,
                    ).toTypedArray(),
                )
            },
            { showRationale.value = false },
            { showRationale.value = false },
            "Grant access",
            "Not now",
        )
    }

    if (showRestricted) {
        // runCatching catches a failed startActivity, such as a missing settings screen. In that
        // case nothing visible happens.
        RestrictedDialerSettingsDialog(
            onDismiss = { showRestricted = false },
            onOpenAppInfo = { runCatching { context.startActivity(viewModel.makeAppInfoIntent()) } },
            onOpenSettings = { runCatching { context.startActivity(viewModel.makeDefaultAppsSettingsIntent()) } },
        )
    }
}
