package com.oblerex.friends.ui.dialer

import com.oblerex.friends.domain.model.CallType

/**
 * One row of the Phone tab: a call-log call, or a contact match/search hit shown the same way
 * ([id] 0 and [timestampMillis] 0 when there is no call record).
 */
data class RecentEntry(
    val number: String,
    val displayName: String?,
    val contactId: Long?,
    val isTracked: Boolean,
    val photoRelativePath: String?,
    val photoUri: String?,
    val type: CallType,
    val timestampMillis: Long,
    val id: Long,
    val durationSeconds: Long = 0L,
)
