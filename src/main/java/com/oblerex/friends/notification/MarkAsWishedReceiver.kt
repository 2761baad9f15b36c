package com.oblerex.friends.notification

import com.oblerex.friends.data.db.dao.TimelineDao
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Holds the entry point through which marking a birthday as wished reaches the object graph. */
class MarkAsWishedReceiver {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MarkAsWishedEntryPoint {
        fun timelineDao(): TimelineDao
    }
}
