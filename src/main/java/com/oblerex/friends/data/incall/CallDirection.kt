/*
 * Reduces the direction telecom reports for a call to INCOMING, OUTGOING or UNKNOWN.
 */
package com.oblerex.friends.data.incall

import android.os.Build
import android.telecom.Call

enum class CallDirection {
    INCOMING, OUTGOING, UNKNOWN;

    companion object {
        /** The direction telecom reports (Android 10+); older releases don't say. */
        fun of(details: Call.Details): CallDirection = when {
            // Checked first because callDirection exists only from Android 10, so earlier releases
            // always give UNKNOWN.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> UNKNOWN
            details.callDirection == Call.Details.DIRECTION_INCOMING -> INCOMING
            details.callDirection == Call.Details.DIRECTION_OUTGOING -> OUTGOING
            else -> UNKNOWN
        }
    }
}
