/*
 * Gates actions that read call data behind a runtime permission and the phone-app role, and draws
 * the dialogs that gate needs. The waiting action lives in Compose state. The permission launcher
 * and the role request both return through one helper, which runs that action only if a fresh
 * permission check passes. CallLogAccessPolicy.route picks the branch from the live permission
 * check and the role manager's answers. The gate function is remembered, so callers keep the same
 * function across recompositions.
 */
package com.oblerex.friends.ui.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import com.oblerex.friends.R
import com.oblerex.friends.role.DialerRoleManager
import dagger.hilt.android.EntryPointAccessors

/**
 * Resolves the manager through a Hilt entry point on the application context, so an Activity or
 * any other Context reaches the same application-level component.
 */
fun dialerRoleManager(context: Context): DialerRoleManager =
    EntryPointAccessors.fromApplication(context.applicationContext, DialerRoleEntryPoint::class.java).dialerRoleManager()

/**
 * Returns a gate for actions that read call data. The action runs right away when
 * [permission] is granted; otherwise the permission is requested, the user is asked
 * to make this the phone app, or a dialog explains that call history is unavailable.
 * A pending action runs once access has been granted.
 */
@Composable
fun rememberCallLogAccess(permission: String): (() -> Unit) -> Unit {
    // Throws IllegalArgumentException during composition for any permission outside the policy's
    // list.
    require(permission in CallLogAccessPolicy.PERMISSIONS) { "Not a call-log permission: $permission" }

    val context = LocalContext.current
    // Keyed on context so the lookup runs once per context, not on every recomposition.
    val dialerRole = remember(context) { dialerRoleManager(context) }

    // Holds at most one action, so a second request before the first resolves replaces it.
    var pendingAction by remember { mutableStateOf<(() -> Unit)?>(null) }
    var showPhoneAppDialog by remember { mutableStateOf(false) }
    var showUnavailableDialog by remember { mutableStateOf(false) }
    var showRestricted by remember { mutableStateOf(false) }

    fun isGranted(): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    // The slot is cleared before the check, so a denial or a repeated callback can never run the
    // action later. For example, becoming the phone app without the permission becoming granted
    // simply drops it.
    fun runPendingIfGranted() {
        val action = pendingAction
        pendingAction = null
        if (action != null && isGranted()) action()
    }

    // The result boolean is ignored, and the live check inside runPendingIfGranted decides
    // instead.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        runPendingIfGranted()
    }

    // The third lambda opens the restricted-settings dialog, and the fourth routes back through
    // runPendingIfGranted.
    val requestPhoneApp = rememberPhoneAppRoleRequest(
        dialerRole::makeAcquireRoleIntent,
        dialerRole::isDefaultDialer,
        { showRestricted = true },
        { runPendingIfGranted() },
    )

    // Dismissing discards the pending action. Confirming keeps it so the role request's callback
    // can still run it.
    if (showPhoneAppDialog) {
        CallHistoryNeedsPhoneAppDialog(
            onDismiss = {
                showPhoneAppDialog = false
                pendingAction = null
            },
            onMakePhoneApp = {
                showPhoneAppDialog = false
                requestPhoneApp()
            },
        )
    }

    if (showUnavailableDialog) {
        AlertDialog(
            onDismissRequest = { showUnavailableDialog = false },
            confirmButton = {
                TextButton(onClick = { showUnavailableDialog = false }) { Text(stringResource(R.string.perm_dialog_got_it)) }
            },
            title = { Text(stringResource(R.string.perm_call_history_unavailable_title)) },
            text = { Text(stringResource(R.string.perm_call_history_unavailable_body)) },
        )
    }

    // Each startActivity is wrapped in runCatching, so a failure to open the screen is swallowed
    // instead of thrown.
    if (showRestricted) {
        RestrictedDialerSettingsDialog(
            onDismiss = { showRestricted = false },
            onOpenAppInfo = { runCatching { context.startActivity(dialerRole.makeAppInfoIntent()) } },
            onOpenSettings = { runCatching { context.startActivity(dialerRole.makeDefaultAppsSettingsIntent()) } },
        )
    }

    // The closure captures the MutableState delegates, not their values, so its writes still drive
    // the dialogs above.
    return remember(context, permission, dialerRole, permissionLauncher) {
        { action: () -> Unit ->
            when (CallLogAccessPolicy.route(isGranted(), dialerRole.isDefaultDialer(), dialerRole.isRoleAvailable())) {
                CallLogAccessRoute.GRANTED -> action()
                // The action is stored before launching so the result callback finds it.
                CallLogAccessRoute.ASK_PERMISSION -> {
                    pendingAction = action
                    permissionLauncher.launch(permission)
                }
                CallLogAccessRoute.ASK_TO_BECOME_PHONE_APP -> {
                    pendingAction = action
                    showPhoneAppDialog = true
                }
                // The action is not kept here, so it never runs from this path.
                CallLogAccessRoute.UNAVAILABLE -> showUnavailableDialog = true
            }
        }
    }
}

/**
 * Both an outside dismissal and the "not now" button call onDismiss, so the caller clears its
 * state in one place.
 */
@Composable
fun CallHistoryNeedsPhoneAppDialog(onDismiss: () -> Unit, onMakePhoneApp: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onMakePhoneApp) {
                Text(stringResource(R.string.perm_call_history_try_phone_app))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.call_history_access_need_not_now)) }
        },
        title = { Text(stringResource(R.string.perm_call_history_needs_phone_app_title)) },
        text = { Text(stringResource(R.string.perm_call_history_needs_phone_app_body)) },
    )
}
