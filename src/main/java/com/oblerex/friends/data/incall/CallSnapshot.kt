package com.oblerex.friends.data.incall

import android.content.Context
import com.oblerex.friends.R

/** A point-in-time snapshot of a single call's fields. */
data class CallSnapshot(
    val callId: String,
    val state: CallSimpleState,
    val direction: CallDirection,
    val number: String,
    val callerDisplayName: String?,
    val connectTimeMillis: Long?,
    val isVideo: Boolean,
    val canHold: Boolean = false,
    val canMerge: Boolean = false,
    val isConference: Boolean = false,
    val childCount: Int = 0,
    val hasParent: Boolean = false,
    val needsSimChoice: Boolean = false,
)

/** Who a call is with, as the call screens show it: the name, else the number, else "Unknown caller". */
fun callerLabel(name: String?, number: String, context: Context): String =
    name ?: number.ifBlank { context.getString(R.string.call_unknown_caller) }
