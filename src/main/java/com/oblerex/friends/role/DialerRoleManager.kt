package com.oblerex.friends.role

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Whether the app is Android's default phone app (ROLE_DIALER, through RoleManager from Android 10,
 * TelecomManager's default dialer before), and the intents that ask for it or open the settings
 * pages where the user can grant it.
 */
@Singleton
class DialerRoleManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val roles: RoleManager?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) context.getSystemService(RoleManager::class.java) else null

    fun isDefaultDialer(): Boolean = roles?.isRoleHeld(RoleManager.ROLE_DIALER)
        ?: (context.getSystemService(TelecomManager::class.java)?.defaultDialerPackage == context.packageName)

    /** Whether this device offers the phone-app role at all. */
    fun isRoleAvailable(): Boolean = roles?.isRoleAvailable(RoleManager.ROLE_DIALER) ?: true

    /** The system request "make this your default phone app", for an activity-result launcher. */
    fun makeAcquireRoleIntent(): Intent = roles?.let { runCatching { it.createRequestRoleIntent(RoleManager.ROLE_DIALER) }.getOrNull() }
        ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent(RoleManager.ACTION_REQUEST_ROLE).putExtra(Intent.EXTRA_ROLE_NAME, RoleManager.ROLE_DIALER)
        } else {
            Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.packageName)
        }

    /** This app's page in Android's settings. */
    fun makeAppInfoIntent(): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))

    /** Android's list of default apps, where the phone app is chosen. */
    fun makeDefaultAppsSettingsIntent(): Intent = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
}
