package com.oblerex.friends.data.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.oblerex.friends.domain.model.EventType
import java.time.LocalDate

/**
 * A yearly dated event of a person (birthday, anniversary). [dateYear] is null when unknown;
 * [lastWishedYear] is the year it was last marked as wished.
 */
@Entity(
    tableName = "events",
    foreignKeys = [
        ForeignKey(
            entity = PersonEntity::class,
            parentColumns = ["id"],
            childColumns = ["personId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("personId")],
)
data class EventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val personId: Long = 0,
    val type: EventType,
    val dateMonth: Int,
    val dateDay: Int,
    val dateYear: Int? = null,
    val lastWishedYear: Int? = null,
) {
    /** The next occurrence on or after [today] (29 Feb falls on 28 Feb in other years). */
    fun nextOccurrence(today: LocalDate): LocalDate {
        fun inYear(y: Int) = LocalDate.of(y, dateMonth, 1).let { it.withDayOfMonth(minOf(dateDay, it.lengthOfMonth())) }
        val thisYear = inYear(today.year)
        return if (thisYear.isBefore(today)) inYear(today.year + 1) else thisYear
    }

    fun isWished(year: Int): Boolean = lastWishedYear == year
}
