/*
 * Room access to people's yearly events. Reads come back in calendar order, by month and then day,
 * ignoring the year, so January events lead even when the next occurrence falls later in the year.
 */
package com.oblerex.friends.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.oblerex.friends.data.db.entity.EventEntity

@Dao
interface EventDao {

    @Insert
    suspend fun insert(event: EventEntity): Long

    @Insert
    suspend fun insertAll(events: List<EventEntity>): List<Long>

    @Update
    suspend fun update(event: EventEntity)

    @Delete
    suspend fun delete(event: EventEntity)

    @Query("DELETE FROM events WHERE personId = :personId")
    suspend fun deleteForPerson(personId: Long)

    @Query("DELETE FROM events")
    suspend fun deleteAll()

    @Query("SELECT * FROM events WHERE personId = :personId ORDER BY dateMonth, dateDay")
    suspend fun getForPerson(personId: Long): List<EventEntity>

    @Query("SELECT * FROM events ORDER BY dateMonth, dateDay")
    suspend fun getAll(): List<EventEntity>

    /**
     * A null year clears the wished mark; an id with no row changes nothing.
     */
    @Query("UPDATE events SET lastWishedYear = :year WHERE id = :id")
    suspend fun setLastWishedYear(id: Long, year: Int?)
}
