package com.oblerex.friends.data.calllog

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.CallLog
import com.oblerex.friends.data.repository.CallLogAutoSync
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Watches the system call log and asks [CallLogAutoSync] to sync whenever it changes. */
@Singleton
class CallLogChangeObserver @Inject constructor(
    @ApplicationContext private val context: Context,
    private val autoSync: CallLogAutoSync,
) {
    private var registered = false

    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            autoSync.requestSync()
        }
    }

    /**
     * Starts watching (once) and asks for a first sync. Watching fails quietly without call-log
     * access; returns whether the observer is registered.
     */
    fun start(): Boolean {
        if (!registered) {
            registered = runCatching {
                context.contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer)
            }.isSuccess
        }
        autoSync.requestSync()
        return registered
    }

    fun stop() {
        if (!registered) return
        context.contentResolver.unregisterContentObserver(observer)
        registered = false
    }
}
