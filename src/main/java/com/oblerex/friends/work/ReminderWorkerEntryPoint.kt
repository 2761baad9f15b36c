/*
 * Exposes the people, settings and quote repositories through a Hilt entry point. Code that Hilt
 * does not inject can then fetch them from the singleton component.
 */
package com.oblerex.friends.work

import com.oblerex.friends.data.repository.PeopleRepository
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.domain.quotes.QuoteRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** What the birthday/keep-in-touch reminder job takes from the app's object graph. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ReminderWorkerEntryPoint {
    fun peopleRepository(): PeopleRepository
    fun settingsRepository(): SettingsRepository
    fun quoteRepository(): QuoteRepository
}
