/*
 * Defines the runtime permissions requested during onboarding, works out which of them are still
 * missing, and renders a static explanation list. missingRuntimePermissions first removes call-log
 * permissions through CallLogAccessPolicy.requestable when the app is not the phone app. It then
 * keeps only the permissions the context has not been granted. PermissionInfoList draws one row
 * per permissionInfos entry. That list is not tied to the permission list, so adding a permission
 * means updating both.
 */
package com.oblerex.friends.ui.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

/** Lists each permission with its icon, title and explanation. */
@Composable
fun PermissionInfoList(modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
        permissionInfos.forEach { info ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp)
                    .semantics(mergeDescendants = true) {},
                verticalAlignment = Alignment.Top,
            ) {
                // The content description is null because the row merges its children's semantics,
                // so the title and description text already describe it.
                Icon(
                    info.icon,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.width(16.dp))
                Column {
                    Text(info.title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                    Text(
                        info.description,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

/** Runtime permissions the app needs. POST_NOTIFICATIONS only exists on API 33+. */
fun onboardingRuntimePermissions(): List<String> = buildList {
    add(Manifest.permission.READ_CONTACTS)
    add(Manifest.permission.WRITE_CONTACTS)
    // Only READ_CALL_LOG is added here, so for a non-phone app the policy filter removes just this
    // one entry.
    add(Manifest.permission.READ_CALL_LOG)
    add(Manifest.permission.CALL_PHONE)
    add(Manifest.permission.READ_PHONE_STATE)
    add(Manifest.permission.ANSWER_PHONE_CALLS)
    // Below API 33 the list has six entries, and seven from API 33 on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        add(Manifest.permission.POST_NOTIFICATIONS)
    }
}

/**
 * Example: a non-phone app with only contacts granted loses READ_CALL_LOG to the filter. It gets
 * back CALL_PHONE, READ_PHONE_STATE, ANSWER_PHONE_CALLS, plus POST_NOTIFICATIONS on API 33+. An
 * empty result means nothing is left to request.
 */
fun missingRuntimePermissions(context: Context, isPhoneApp: Boolean): List<String> =
    CallLogAccessPolicy.requestable(onboardingRuntimePermissions(), isPhoneApp)
        .filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }

/**
 * The Call history entry is always shown, even when missingRuntimePermissions skips READ_CALL_LOG
 * for a non-phone app.
 */
val permissionInfos = listOf(
    PermissionInfo(
        Icons.Filled.Contacts,
        "Contacts",
        "Read and update your contacts so Bondwidth can show names and photos and keep your circle in sync.",
    ),
    PermissionInfo(
        Icons.Filled.Call,
        "Call history",
        "Read your recent calls to show who you've spoken to and keep each person's timeline up to date.",
    ),
    PermissionInfo(
        Icons.Filled.Phone,
        "Phone",
        "Place and answer calls inside Bondwidth and show you who's calling.",
    ),
    PermissionInfo(
        Icons.Filled.Notifications,
        "Notifications",
        "Alert you to incoming calls and stay-in-touch reminders.",
    ),
)
