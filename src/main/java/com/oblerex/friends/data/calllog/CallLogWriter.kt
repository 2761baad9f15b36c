package com.oblerex.friends.data.calllog

import android.content.ContentValues
import android.content.Context
import android.provider.CallLog.Calls
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Changes Android's call log: deletes entries, clears it, and restores calls (from a CSV backup)
 * that it doesn't hold yet. Every call blocks, so run it off the main thread; without call-log
 * write access nothing changes and 0 is returned.
 */
@Singleton
class CallLogWriter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val reader: CallLogReader,
) {
    /** Deletes the call-log rows with these ids; returns how many went. */
    fun delete(ids: Collection<Long>): Int {
        if (ids.isEmpty()) return 0
        return guarded {
            context.contentResolver.delete(
                Calls.CONTENT_URI, "${Calls._ID} IN (${ids.joinToString(",") { "?" }})", ids.map { it.toString() }.toTypedArray(),
            )
        }
    }

    /** Deletes every call in the log; returns how many went. */
    fun clearAll(): Int = guarded { context.contentResolver.delete(Calls.CONTENT_URI, null, null) }

    /**
     * Adds the [calls] the log doesn't hold yet (same time, number, type and duration count as the
     * same call, so restoring one backup twice adds nothing); returns how many were added.
     */
    fun insert(calls: List<DeviceCall>): Int = guarded {
        val present = reader.readCalls().mapTo(HashSet()) { it.sameCallKey() }
        calls.filter { present.add(it.sameCallKey()) }.count { call ->
            context.contentResolver.insert(
                Calls.CONTENT_URI,
                ContentValues().apply {
                    put(Calls.NUMBER, call.number)
                    put(Calls.TYPE, call.type.callLogType)
                    put(Calls.DATE, call.timestampMillis)
                    put(Calls.DURATION, call.durationSeconds)
                    put(Calls.CACHED_NAME, call.cachedName)
                    put(Calls.NEW, 0)
                },
            ) != null
        }
    }

    /** Restores a CSV written by [CallLogReader.exportCsv]; returns how many calls were added. */
    fun importCsv(input: InputStream): Int = insert(CallLogCsv.parse(input.bufferedReader().readText()))

    private inline fun guarded(block: () -> Int): Int = try {
        block()
    } catch (e: SecurityException) {
        0
    }
}
