package com.oblerex.friends.data.repository

import com.oblerex.friends.data.calllog.CallLogReader
import com.oblerex.friends.data.db.dao.PhoneNumberDao
import com.oblerex.friends.data.db.dao.TimelineDao
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.data.db.entity.TimelineEntryEntity
import com.oblerex.friends.domain.model.CallContactRule
import com.oblerex.friends.domain.model.InteractionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

/** Brings calls from the device call log into people's timelines. */
@Singleton
class CallLogRepository @Inject constructor(
    private val reader: CallLogReader,
    private val phoneNumberDao: PhoneNumberDao,
    private val timelineDao: TimelineDao,
) {
    /**
     * Adds a CALL timeline entry for every call since [sinceMillis] with a tracked person's number
     * that counts as contact ([CallContactRule]); only for [personIds] when given. A call already
     * on the timeline is skipped (unique callLogKey). Returns how many entries were added.
     */
    suspend fun importCalls(sinceMillis: Long = 0L, personIds: Set<Long>? = null): Int {
        val byKey = phoneNumberDao.getAll()
            .filter { personIds == null || it.personId in personIds }
            .groupBy { it.matchKey }
        if (byKey.isEmpty()) return 0
        val entries = withContext(Dispatchers.IO) { reader.readCalls(sinceMillis) }
            .filter { CallContactRule.countsAsContact(it.type, it.durationSeconds) }
            .flatMap { call ->
                val key = PhoneNumberEntity.matchKeyOf(call.number)
                val people = if (key.isEmpty()) emptyList() else byKey[key].orEmpty().map { it.personId }.distinct()
                people.map { personId ->
                    TimelineEntryEntity(
                        personId = personId,
                        type = InteractionType.CALL,
                        occurredAt = call.timestampMillis,
                        durationSeconds = call.durationSeconds,
                        callType = call.type,
                        callLogKey = TimelineEntryEntity.callLogKeyOf(personId, call.timestampMillis, call.number),
                    )
                }
            }
        if (entries.isEmpty()) return 0
        return timelineDao.insertAll(entries).count { it != -1L }
    }
}
