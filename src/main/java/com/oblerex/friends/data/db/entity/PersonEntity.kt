package com.oblerex.friends.data.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A tracked person. [contactLookupKey]/[contactId] link the person to a device contact;
 * [contactUnlinked] is set when that link broke (the contact is gone). [cadenceTargetDays] null
 * means not tracked. [photoRelativePath] is relative to PhotoStorage's folder.
 */
@Entity(tableName = "people", indices = [Index("contactLookupKey")])
data class PersonEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val displayName: String,
    val contactLookupKey: String? = null,
    val contactId: Long? = null,
    val contactUnlinked: Boolean = false,
    val photoRelativePath: String? = null,
    val relationshipTag: String? = null,
    val cadenceTargetDays: Int? = null,
    val notes: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = createdAt,
)
