/*
 * Haptic feedback for the app's gestures, performed on the hosting View so it follows the user's
 * system haptics setting.
 */
package com.oblerex.friends.ui.components

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView

/** The kinds of feedback the app gives. */
enum class Haptic { LongPress, Reject }

/** Performs [Haptic] feedback on one View; remembered per View so it is a stable remember key. */
class Haptics(private val view: View) {
    fun perform(haptic: Haptic) {
        val constant = when (haptic) {
            Haptic.LongPress -> HapticFeedbackConstants.LONG_PRESS
            Haptic.Reject -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                HapticFeedbackConstants.REJECT
            } else {
                HapticFeedbackConstants.LONG_PRESS
            }
        }
        view.performHapticFeedback(constant)
    }

    /** A short confirmation, e.g. before placing a call. */
    fun confirm() {
        view.performHapticFeedback(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.VIRTUAL_KEY,
        )
    }
}

@Composable
fun rememberHaptics(): Haptics {
    val view = LocalView.current
    return remember(view) { Haptics(view) }
}
