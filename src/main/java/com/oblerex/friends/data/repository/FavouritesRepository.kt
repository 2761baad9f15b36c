package com.oblerex.friends.data.repository

import com.oblerex.friends.data.db.dao.FavouriteContactDao
import com.oblerex.friends.data.db.entity.FavouriteContactEntity
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

/** Device contacts pinned as favourites, in the user's order. */
@Singleton
class FavouritesRepository @Inject constructor(
    private val dao: FavouriteContactDao,
) {
    val favourites: Flow<List<FavouriteContactEntity>> = dao.observeAll()

    fun observeIsFavourite(lookupKey: String): Flow<Boolean> = dao.observeIsFavourite(lookupKey)

    suspend fun isFavourite(lookupKey: String): Boolean = dao.getByLookupKey(lookupKey) != null

    /** Adds the contact, not yet a favourite, at the end of the list. */
    private suspend fun add(lookupKey: String, contactId: Long, displayName: String, primaryNumber: String) {
        dao.insert(
            FavouriteContactEntity(
                lookupKey = lookupKey,
                contactId = contactId,
                displayName = displayName,
                primaryNumber = primaryNumber,
                position = dao.maxPosition() + 1,
                addedAt = System.currentTimeMillis(),
            ),
        )
    }

    suspend fun remove(lookupKey: String) = dao.delete(lookupKey)

    /** Adds or removes the contact; returns true when it is a favourite afterwards. */
    suspend fun toggle(lookupKey: String, contactId: Long, displayName: String, primaryNumber: String): Boolean {
        if (isFavourite(lookupKey)) {
            remove(lookupKey)
            return false
        }
        add(lookupKey, contactId, displayName, primaryNumber)
        return true
    }

    /** Moves the favourite at [from] to [to] and saves the order (see [FavouriteOrder.withPositions]). */
    suspend fun move(from: Int, to: Int) {
        val current = dao.getAll()
        dao.upsertAll(FavouriteOrder.withPositions(current, FavouriteOrder.move(current, from, to).map { it.lookupKey }))
    }
}
