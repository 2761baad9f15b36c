package com.oblerex.friends.domain.model

import android.provider.CallLog

/** Direction/outcome of a call, as the system call log records it ([callLogType]). */
enum class CallType(val callLogType: Int) {
    INCOMING(CallLog.Calls.INCOMING_TYPE),
    OUTGOING(CallLog.Calls.OUTGOING_TYPE),
    MISSED(CallLog.Calls.MISSED_TYPE),
    VOICEMAIL(CallLog.Calls.VOICEMAIL_TYPE),
    REJECTED(CallLog.Calls.REJECTED_TYPE),
    BLOCKED(CallLog.Calls.BLOCKED_TYPE),
    OTHER(0),
    ;

    companion object {
        /** The type for a `CallLog.Calls.TYPE` value; unknown values give [OTHER]. */
        fun fromCallLogType(type: Int): CallType = entries.firstOrNull { it.callLogType == type } ?: OTHER
    }
}
