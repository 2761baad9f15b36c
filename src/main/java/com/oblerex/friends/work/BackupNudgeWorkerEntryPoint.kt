package com.oblerex.friends.work

import com.oblerex.friends.data.settings.SettingsRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** What the backup-reminder job takes from the app's object graph. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface BackupNudgeWorkerEntryPoint {
    fun settingsRepository(): SettingsRepository
}
