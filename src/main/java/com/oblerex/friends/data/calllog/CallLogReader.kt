package com.oblerex.friends.data.calllog

import android.content.Context
import android.provider.CallLog.Calls
import android.telephony.PhoneNumberUtils
import com.oblerex.friends.domain.model.CallType
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.OutputStream
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Reads Android's call log (CallLog.Calls) through the ContentResolver. Every read blocks, so call
 * it off the main thread; without call-log access it reads as empty.
 */
@Singleton
class CallLogReader @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** Calls at or after [sinceMillis], newest first. */
    fun readCalls(sinceMillis: Long = 0L): List<DeviceCall> = try {
        context.contentResolver.query(
            Calls.CONTENT_URI, PROJECTION, "${Calls.DATE} >= ?", arrayOf(sinceMillis.toString()),
            "${Calls.DATE} DESC",
        )?.use { c ->
            buildList {
                while (c.moveToNext()) {
                    add(DeviceCall(c.getLong(0), c.getString(1).orEmpty(), CallType.fromCallLogType(c.getInt(2)), c.getLong(3), c.getLong(4), c.getString(5)))
                }
            }
        } ?: emptyList()
    } catch (e: SecurityException) {
        emptyList()
    }

    /** Every call with [number], in any formatting ("+1 555-123-4567" is "(555) 123-4567"), newest first. */
    fun callsWith(number: String): List<DeviceCall> = callsWith(listOf(number))

    /** Every call with any of [numbers] (in any formatting), newest first; reads the log once. */
    fun callsWith(numbers: Collection<String>): List<DeviceCall> {
        if (numbers.isEmpty()) return emptyList()
        return readCalls().filter { call ->
            numbers.any { number -> call.number == number || (call.number.isNotBlank() && PhoneNumberUtils.compare(call.number, number)) }
        }
    }

    /** Writes the whole call log as CSV (header, then one call a row, newest first); returns the row count. */
    fun exportCsv(out: OutputStream): Int {
        val calls = readCalls()
        out.bufferedWriter().apply {
            appendLine(CallLogCsv.HEADER)
            calls.forEach { appendLine(CallLogCsv.row(it)) }
            flush()
        }
        return calls.size
    }

    private companion object {
        val PROJECTION = arrayOf(Calls._ID, Calls.NUMBER, Calls.TYPE, Calls.DATE, Calls.DURATION, Calls.CACHED_NAME)
    }
}

/** The call-history CSV format: `number,type,date,duration,name`, RFC 4180 quoting. */
internal object CallLogCsv {
    const val HEADER = "number,type,date,duration,name"

    fun row(call: DeviceCall): String = listOf(
        call.number, call.type.name, call.timestampMillis.toString(), call.durationSeconds.toString(),
        call.cachedName.orEmpty(),
    ).joinToString(",") { if (it.any { ch -> ch == ',' || ch == '"' || ch == '\n' }) "\"" + it.replace("\"", "\"\"") + "\"" else it }

    /** Parses rows after the header; a row that isn't a call (bad type, date or duration) is skipped. */
    fun parse(text: String): List<DeviceCall> = records(text).drop(1).mapNotNull { f ->
        if (f.size < 4) return@mapNotNull null
        val type = CallType.entries.firstOrNull { it.name == f[1].trim() } ?: return@mapNotNull null
        val date = f[2].trim().toLongOrNull() ?: return@mapNotNull null
        val duration = f[3].trim().toLongOrNull() ?: return@mapNotNull null
        DeviceCall(0L, f[0], type, date, duration, f.getOrNull(4)?.takeIf { it.isNotEmpty() })
    }

    private fun records(text: String): List<List<String>> {
        val records = ArrayList<List<String>>()
        var fields = ArrayList<String>()
        val field = StringBuilder()
        var quoted = false
        var i = 0
        while (i < text.length) {
            val ch = text[i]
            when {
                quoted && ch == '"' && text.getOrNull(i + 1) == '"' -> { field.append('"'); i++ }
                ch == '"' -> quoted = !quoted
                quoted -> field.append(ch)
                ch == ',' -> { fields.add(field.toString()); field.clear() }
                ch == '\n' -> {
                    fields.add(field.toString()); field.clear()
                    if (fields.any { it.isNotBlank() }) records.add(fields)
                    fields = ArrayList()
                }
                ch != '\r' -> field.append(ch)
            }
            i++
        }
        fields.add(field.toString())
        if (fields.any { it.isNotBlank() }) records.add(fields)
        return records
    }
}
