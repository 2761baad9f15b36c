package com.oblerex.friends.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A device contact pinned to the favourites strip, in user order ([position], from 0). */
@Entity(tableName = "favourite_contacts")
data class FavouriteContactEntity(
    @PrimaryKey val lookupKey: String,
    val contactId: Long,
    val displayName: String,
    val primaryNumber: String,
    val position: Int = 0,
    val addedAt: Long = System.currentTimeMillis(),
)
