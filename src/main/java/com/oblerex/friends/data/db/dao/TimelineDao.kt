package com.oblerex.friends.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.oblerex.friends.data.db.entity.TimelineEntryEntity
import kotlinx.coroutines.flow.Flow

/** Latest interaction time of one person. */
data class PersonLastContact(val personId: Long, val lastContactAt: Long)

@Dao
interface TimelineDao {

    /** Returns the new id, or -1 when an entry with the same callLogKey exists already. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(entry: TimelineEntryEntity): Long

    /** Ids of the new rows; -1 for each entry whose callLogKey exists already. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(entries: List<TimelineEntryEntity>): List<Long>

    @Update
    suspend fun update(entry: TimelineEntryEntity)

    @Query("DELETE FROM timeline WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    @Query("DELETE FROM timeline")
    suspend fun deleteAll()

    @Query("SELECT * FROM timeline WHERE id = :id")
    suspend fun getById(id: Long): TimelineEntryEntity?

    @Query("SELECT * FROM timeline WHERE personId = :personId ORDER BY occurredAt DESC, id DESC")
    fun observeForPerson(personId: Long): Flow<List<TimelineEntryEntity>>

    @Query("SELECT * FROM timeline WHERE personId = :personId ORDER BY occurredAt DESC, id DESC")
    suspend fun getForPerson(personId: Long): List<TimelineEntryEntity>

    @Query("SELECT * FROM timeline ORDER BY occurredAt DESC, id DESC")
    suspend fun getAll(): List<TimelineEntryEntity>

    @Query("SELECT personId, MAX(occurredAt) AS lastContactAt FROM timeline GROUP BY personId")
    fun observeLastContacts(): Flow<List<PersonLastContact>>

    @Query("SELECT MAX(occurredAt) FROM timeline WHERE personId = :personId")
    fun observeLastContactAt(personId: Long): Flow<Long?>

    /** Start time of the newest call brought in from the call log, or null before the first. */
    @Query("SELECT MAX(occurredAt) FROM timeline WHERE callLogKey IS NOT NULL")
    suspend fun latestCallLogTimestamp(): Long?
}
