package com.oblerex.friends.data.calllog

import com.oblerex.friends.domain.model.CallType

/**
 * One row of Android's call log. [id] is the row's `_id` (0 for a call not yet in the log, such
 * as one read back from a CSV backup); [cachedName] is the name the log stored with the call.
 */
data class DeviceCall(
    val id: Long,
    val number: String,
    val type: CallType,
    val timestampMillis: Long,
    val durationSeconds: Long,
    val cachedName: String? = null,
) {
    /** Same time, number, type and duration: the same call (e.g. a repeat copy in the log). */
    fun sameCallKey(): List<Any> = listOf(timestampMillis, number, type, durationSeconds)
}
