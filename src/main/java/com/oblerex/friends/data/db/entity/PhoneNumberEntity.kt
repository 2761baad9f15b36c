package com.oblerex.friends.data.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A phone number of a person. [matchKey] (see [matchKeyOf]) lets differently formatted forms of
 * one number find each other.
 */
@Entity(
    tableName = "phone_numbers",
    foreignKeys = [
        ForeignKey(
            entity = PersonEntity::class,
            parentColumns = ["id"],
            childColumns = ["personId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("personId"), Index("matchKey")],
)
data class PhoneNumberEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val personId: Long = 0,
    val number: String,
    val label: String? = null,
    val isPrimary: Boolean = false,
    val matchKey: String = matchKeyOf(number),
) {
    companion object {
        /** Last nine digits of [number]: "+1 555-123-4567" and "(555) 123-4567" both give "551234567". */
        fun matchKeyOf(number: String): String = number.filter { it.isDigit() }.takeLast(9)
    }
}
