package com.oblerex.friends.widget

import android.content.Context
import com.oblerex.friends.data.repository.PeopleRepository
import com.oblerex.friends.data.repository.TimelineRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Injected into the application by the object graph, which builds it from these three. */
@Singleton
class WidgetRefreshObserver @Inject constructor(
    @ApplicationContext context: Context,
    peopleRepository: PeopleRepository,
    timelineRepository: TimelineRepository,
)
