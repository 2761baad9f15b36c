/*
 * Room access to the pinned favourite contacts, keyed by device lookup key. The reads and the live
 * flow come sorted by position, with the earlier addedAt first on ties.
 */
package com.oblerex.friends.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import com.oblerex.friends.data.db.entity.FavouriteContactEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FavouriteContactDao {

    /**
     * Re-inserting a lookup key that is already pinned replaces the whole row, including position
     * and addedAt.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(favourite: FavouriteContactEntity)

    /**
     * Rows whose lookup key exists are updated; the others are inserted.
     */
    @Upsert
    suspend fun upsertAll(favourites: List<FavouriteContactEntity>)

    @Query("DELETE FROM favourite_contacts WHERE lookupKey = :lookupKey")
    suspend fun delete(lookupKey: String)

    @Query("DELETE FROM favourite_contacts")
    suspend fun deleteAll()

    @Query("SELECT * FROM favourite_contacts ORDER BY position, addedAt")
    fun observeAll(): Flow<List<FavouriteContactEntity>>

    @Query("SELECT * FROM favourite_contacts ORDER BY position, addedAt")
    suspend fun getAll(): List<FavouriteContactEntity>

    @Query("SELECT * FROM favourite_contacts WHERE lookupKey = :lookupKey")
    suspend fun getByLookupKey(lookupKey: String): FavouriteContactEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM favourite_contacts WHERE lookupKey = :lookupKey)")
    fun observeIsFavourite(lookupKey: String): Flow<Boolean>

    /**
     * Returns -1 on an empty table, so max + 1 gives position 0 to the first favourite.
     */
    @Query("SELECT COALESCE(MAX(position), -1) FROM favourite_contacts")
    suspend fun maxPosition(): Int
}
