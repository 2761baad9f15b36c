package com.oblerex.friends.ui.people

import com.oblerex.friends.data.db.relation.PersonWithDetails
import com.oblerex.friends.domain.cadence.CadenceStatus

/** A person with their cadence status, for rendering in the list. */
data class PersonListItem(
    val person: PersonWithDetails,
    val cadence: CadenceStatus,
    /** True when the person's contact link is broken. */
    val contactUnlinked: Boolean = false,
)
