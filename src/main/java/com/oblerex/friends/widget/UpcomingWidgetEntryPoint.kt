package com.oblerex.friends.widget

import com.oblerex.friends.data.repository.PeopleRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** What the upcoming-events widget takes from the app's object graph. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface UpcomingWidgetEntryPoint {
    fun peopleRepository(): PeopleRepository
}
