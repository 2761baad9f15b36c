package com.oblerex.friends.data.repository

import com.oblerex.friends.data.db.dao.TimelineDao
import com.oblerex.friends.data.db.entity.TimelineEntryEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

/** The interactions (check-ins, calls) logged with people. */
@Singleton
class TimelineRepository @Inject constructor(
    private val timelineDao: TimelineDao,
) {
    /** A person's entries, newest first. */
    fun observeForPerson(personId: Long): Flow<List<TimelineEntryEntity>> = timelineDao.observeForPerson(personId)

    /** Person id to the time of their latest interaction; people without any are absent. */
    fun observeLastContacts(): Flow<Map<Long, Long>> =
        timelineDao.observeLastContacts().map { rows -> rows.associate { it.personId to it.lastContactAt } }

    suspend fun getEntry(id: Long): TimelineEntryEntity? = timelineDao.getById(id)

    /** Adds an entry; returns its id (-1 if it repeats a call already stored). */
    suspend fun add(entry: TimelineEntryEntity): Long = timelineDao.insert(entry.copy(id = 0))

    suspend fun update(entry: TimelineEntryEntity) = timelineDao.update(entry)

    suspend fun delete(ids: Collection<Long>) = timelineDao.deleteByIds(ids.toList())

    /** Start time of the newest call brought in from the call log, or null before the first. */
    suspend fun latestCallLogTimestamp(): Long? = timelineDao.latestCallLogTimestamp()
}
