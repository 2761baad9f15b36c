package com.oblerex.friends.work

import com.oblerex.friends.data.backup.AutoBackupRunner
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** What the automatic-backup job takes from the app's object graph. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AutoBackupWorkerEntryPoint {
    fun autoBackupRunner(): AutoBackupRunner
}
