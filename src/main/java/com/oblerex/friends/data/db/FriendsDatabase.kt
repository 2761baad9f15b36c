/*
 * Room database over five tables: people, with their phone numbers, yearly events and timeline
 * entries, plus pinned favourite contacts. Callers reach each table through its DAO accessor. The
 * schema is at version 1 and is not exported, so changing an entity means raising the version and
 * adding a migration, or Room refuses to open the existing file.
 */
package com.oblerex.friends.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.oblerex.friends.data.db.dao.EventDao
import com.oblerex.friends.data.db.dao.FavouriteContactDao
import com.oblerex.friends.data.db.dao.PersonDao
import com.oblerex.friends.data.db.dao.PhoneNumberDao
import com.oblerex.friends.data.db.dao.TimelineDao
import com.oblerex.friends.data.db.entity.EventEntity
import com.oblerex.friends.data.db.entity.FavouriteContactEntity
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.data.db.entity.TimelineEntryEntity

@Database(
    entities = [
        PersonEntity::class,
        PhoneNumberEntity::class,
        EventEntity::class,
        TimelineEntryEntity::class,
        FavouriteContactEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class FriendsDatabase : RoomDatabase() {
    abstract fun personDao(): PersonDao
    abstract fun phoneNumberDao(): PhoneNumberDao
    abstract fun eventDao(): EventDao
    abstract fun timelineDao(): TimelineDao
    abstract fun favouriteContactDao(): FavouriteContactDao

    companion object {
        const val NAME = "friends.db"
    }
}
