/*
 * Decides how the UI should pursue call-log access, and strips call-log permissions from request
 * lists when the app is not the phone app. Callers should pass route and requestable the same
 * isPhoneApp value.
 */
package com.oblerex.friends.ui.permissions

import android.Manifest

object CallLogAccessPolicy {
    val PERMISSIONS = setOf(
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.WRITE_CALL_LOG,
    )

    fun route(
        granted: Boolean,
        isPhoneApp: Boolean,
        canBecomePhoneApp: Boolean,
    ): CallLogAccessRoute =
        when {
            // Order matters: an existing grant wins even for a non-phone app, and phone-app status
            // is checked before eligibility.
            granted -> CallLogAccessRoute.GRANTED
            isPhoneApp -> CallLogAccessRoute.ASK_PERMISSION
            canBecomePhoneApp -> CallLogAccessRoute.ASK_TO_BECOME_PHONE_APP
            else -> CallLogAccessRoute.UNAVAILABLE
        }

    /**
     * Drops the call-log permissions from the list unless the app is the phone app.
     */
    fun requestable(permissions: List<String>, isPhoneApp: Boolean): List<String> =
        if (isPhoneApp) {
            permissions
        } else {
            permissions.filter { it !in PERMISSIONS }
        }
}
