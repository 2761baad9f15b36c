package com.oblerex.friends.ui.permissions

import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * Returns a callback that launches the request built by [makeRequestIntent] and fires
 * [onResult] with whether [isPhoneApp] reports the role as granted once the system
 * returns.
 *
 * Call the lambda from a click handler. [onRefused] fires when there is no request intent,
 * when the request can't be launched, or when on API 33+ the role still isn't granted
 * after the system returned.
 *
 * The role state is read from [isPhoneApp] afterwards rather than inferred from the
 * result code.
 */
@Composable
fun rememberPhoneAppRoleRequest(
    makeRequestIntent: () -> Intent?,
    isPhoneApp: () -> Boolean,
    onRefused: () -> Unit,
    onResult: (Boolean) -> Unit = {},
): () -> Unit {
    val context = LocalContext.current
    // Only launched after the role is granted, so its callback reports true whatever the user
    // answers for the individual permissions.
    val permissionsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { onResult(true) }
    val requestRole = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        val granted = isPhoneApp()
        // Once the role is granted, request any runtime permissions that are still missing.
        val missing = if (granted) missingRuntimePermissions(context, granted) else emptyList()
        // When the permission request launches, onResult is left to that callback, so the flow
        // reports once; an empty list or a launch that throws reports here instead.
        if (missing.isEmpty() ||
            !runCatching { permissionsLauncher.launch(missing.toTypedArray()) }.isSuccess
        ) {
            onResult(granted) // remaining grants can't be requested — finish the flow
            if (!granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) onRefused()
        }
    }
    return {
        val intent = makeRequestIntent()
        // A null intent and a launch that throws both count as a refusal, so a click never ends
        // without a callback.
        if (intent == null || !runCatching { requestRole.launch(intent) }.isSuccess) onRefused()
    }
}

/** Nudges a user who tried to set a block before opting into the phone app. */
@Composable
fun BlockNeedsPhoneAppDialog(
    onDismiss: () -> Unit,
    onMakePhoneApp: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onDismiss(); onMakePhoneApp() }) { Text("Make Friends your phone app") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Not now") } },
        title = { Text("Blocking needs Phone access") },
        text = { Text("Android only lets the phone app screen calls, so blocks only work while Friends is your phone app. You'll pick it once; the call log keeps recording either way.") },
    )
}
