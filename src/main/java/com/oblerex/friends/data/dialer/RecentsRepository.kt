package com.oblerex.friends.data.dialer

import android.content.Context
import android.provider.CallLog.Calls
import com.oblerex.friends.data.calllog.CallLogReader
import com.oblerex.friends.data.calllog.DeviceCall
import com.oblerex.friends.data.contentChanges
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/** The call log as the Phone tab and call history show it, re-read whenever the log changes. */
@Singleton
class RecentsRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val reader: CallLogReader,
) {
    /** Calls of the last [days] days, newest first. */
    fun recentCalls(days: Int = RECENT_DAYS): Flow<List<DeviceCall>> = changes().map {
        reader.readCalls(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong()))
    }.flowOn(Dispatchers.IO)

    /** Every call with [number] (in any formatting), newest first. */
    fun callsWith(number: String): Flow<List<DeviceCall>> =
        changes().map { reader.callsWith(number) }.flowOn(Dispatchers.IO)

    /** Emits once at once, then on every call-log change. */
    private fun changes(): Flow<Unit> = context.contentChanges(Calls.CONTENT_URI, ignoreRegisterFailure = true)

    companion object {
        const val RECENT_DAYS = 30
    }
}
