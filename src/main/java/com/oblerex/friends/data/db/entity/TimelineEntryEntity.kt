package com.oblerex.friends.data.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.oblerex.friends.domain.model.CallType
import com.oblerex.friends.domain.model.InteractionType

/**
 * One interaction with a person. Calls brought in from the call log carry [callType],
 * [durationSeconds] and a unique [callLogKey] (see [callLogKeyOf]), so one call is stored once.
 */
@Entity(
    tableName = "timeline",
    foreignKeys = [
        ForeignKey(
            entity = PersonEntity::class,
            parentColumns = ["id"],
            childColumns = ["personId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("personId"), Index(value = ["callLogKey"], unique = true)],
)
data class TimelineEntryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val personId: Long,
    val type: InteractionType,
    val occurredAt: Long,
    val note: String? = null,
    val durationSeconds: Long? = null,
    val callType: CallType? = null,
    val callLogKey: String? = null,
) {
    companion object {
        /** Identity of a call-log call for one person: its start time and number. */
        fun callLogKeyOf(personId: Long, timestampMillis: Long, number: String): String =
            "$personId:$timestampMillis:${PhoneNumberEntity.matchKeyOf(number)}"
    }
}
