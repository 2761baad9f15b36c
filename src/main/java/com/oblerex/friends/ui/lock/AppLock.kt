package com.oblerex.friends.ui.lock

import android.app.KeyguardManager
import android.content.Context

/**
 * The app lock asks for the device's own screen lock (fingerprint, face or PIN), so it is only
 * available while the device has one set up.
 */
fun isAppLockAvailable(context: Context): Boolean =
    context.getSystemService(KeyguardManager::class.java)?.isDeviceSecure == true
