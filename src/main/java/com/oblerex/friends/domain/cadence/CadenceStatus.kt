package com.oblerex.friends.domain.cadence

/**
 * A person's cadence standing. [daysSinceContact] is null without any contact; [daysUntilDue] is
 * negative once overdue and null when not tracked or never contacted.
 */
data class CadenceStatus(
    val state: CadenceState,
    val targetDays: Int? = null,
    val daysSinceContact: Int? = null,
    val daysUntilDue: Int? = null,
) {
    companion object {
        val NOT_TRACKED = CadenceStatus(CadenceState.NOT_TRACKED)
    }
}
