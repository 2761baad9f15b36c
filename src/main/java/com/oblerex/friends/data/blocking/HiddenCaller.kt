package com.oblerex.friends.data.blocking

import android.telecom.TelecomManager

/** Tells whether an incoming call's number is withheld. */
object HiddenCaller {

    /**
     * True when telecom reports the number as restricted, unknown or unavailable, or when the
     * number has no digits at all (empty, or a word such as "anonymous" in its place).
     */
    fun isHidden(presentation: Int, number: String?): Boolean =
        presentation == TelecomManager.PRESENTATION_RESTRICTED ||
            presentation == TelecomManager.PRESENTATION_UNKNOWN ||
            presentation == TelecomManager.PRESENTATION_UNAVAILABLE ||
            number.isNullOrBlank() || number.none { it.isDigit() }
}
