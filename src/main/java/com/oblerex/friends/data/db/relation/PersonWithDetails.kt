package com.oblerex.friends.data.db.relation

import androidx.room.Embedded
import androidx.room.Relation
import com.oblerex.friends.data.db.entity.EventEntity
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.entity.PhoneNumberEntity

/** A person with their phone numbers and dated events. */
data class PersonWithDetails(
    @Embedded val person: PersonEntity,
    @Relation(parentColumn = "id", entityColumn = "personId")
    val phoneNumbers: List<PhoneNumberEntity> = emptyList(),
    @Relation(parentColumn = "id", entityColumn = "personId")
    val events: List<EventEntity> = emptyList(),
) {
    /** The primary number, else the first one. */
    val primaryNumber: PhoneNumberEntity?
        get() = phoneNumbers.firstOrNull { it.isPrimary } ?: phoneNumbers.firstOrNull()
}
