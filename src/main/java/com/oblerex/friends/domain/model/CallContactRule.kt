package com.oblerex.friends.domain.model

/**
 * Decides whether a call counts as contact with a person: only incoming or
 * outgoing calls that lasted at least [MIN_CONNECTED_SECONDS] count. A missing
 * duration is treated as zero.
 */
object CallContactRule {

    /** Minimum duration (seconds) for an incoming or outgoing call to count as a contact. */
    const val MIN_CONNECTED_SECONDS: Long = 3

    fun countsAsContact(type: CallType, durationSeconds: Long?): Boolean {
        val connected = durationSeconds ?: 0L
        return when (type) {
            // The bound is inclusive: a 2-second incoming call is not a contact, while a 3-second
            // one is.
            CallType.INCOMING, CallType.OUTGOING -> connected >= MIN_CONNECTED_SECONDS

            // Any other call type is never a contact.
            else -> false
        }
    }
}
