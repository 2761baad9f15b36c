package com.oblerex.friends.work

import com.oblerex.friends.data.repository.CallLogAutoSync
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** What the call-log sync job takes from the app's object graph. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface CallLogSyncWorkerEntryPoint {
    fun callLogAutoSync(): CallLogAutoSync
}
