package com.oblerex.friends.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps people's timelines up to date with the call log: each [sync] reads the calls since the
 * newest one already brought in (less [OVERLAP_MILLIS], for calls that ended late) and adds those
 * that count. Runs one at a time; a call is never added twice. Without call-log access it adds
 * nothing.
 */
@Singleton
class CallLogAutoSync @Inject constructor(
    private val peopleRepository: PeopleRepository,
    private val callLogRepository: CallLogRepository,
    private val timelineRepository: TimelineRepository,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()

    /** Syncs new calls; returns how many timeline entries were added. */
    suspend fun sync(): Int = mutex.withLock {
        if (peopleRepository.count() == 0) return 0
        val since = timelineRepository.latestCallLogTimestamp()?.let { it - OVERLAP_MILLIS } ?: 0L
        callLogRepository.importCalls(since.coerceAtLeast(0L))
    }

    /** Brings in the whole call history of [personIds] (e.g. people just added). */
    suspend fun backfill(personIds: Collection<Long>): Int = mutex.withLock {
        if (personIds.isEmpty()) return 0
        callLogRepository.importCalls(0L, personIds.toSet())
    }

    /** Starts a [sync] in the background (app start, call-log changes). */
    fun requestSync() {
        scope.launch { runCatching { sync() } }
    }

    companion object {
        val OVERLAP_MILLIS: Long = TimeUnit.HOURS.toMillis(1)
    }
}
