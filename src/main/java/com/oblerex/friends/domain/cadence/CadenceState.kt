package com.oblerex.friends.domain.cadence

/** Where a person stands against their "stay in touch every N days" target. */
enum class CadenceState {
    /** No cadence set for the person. */
    NOT_TRACKED,
    /** More than [CadenceRule.DUE_SOON_DAYS] days left before contact is due. */
    ON_TRACK,
    /** Contact is due within [CadenceRule.DUE_SOON_DAYS] days, or today. */
    DUE_SOON,
    /** The target has passed, or there has never been contact. */
    OVERDUE,
}
