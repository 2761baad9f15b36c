/*
 * Room access to tracked people: plain rows, rows with their details, lookups by device contact,
 * and updates of the contact link and cadence. Reads ordered by name sort case-insensitively. The
 * Flow variants emit again whenever Room sees a change in the tables they read.
 */
package com.oblerex.friends.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.relation.PersonWithDetails
import kotlinx.coroutines.flow.Flow

@Dao
interface PersonDao {

    @Insert
    suspend fun insert(person: PersonEntity): Long

    @Insert
    suspend fun insertAll(people: List<PersonEntity>): List<Long>

    @Update
    suspend fun update(person: PersonEntity)

    /**
     * Foreign keys on phone numbers, events and timeline cascade, so their rows are deleted with
     * the person.
     */
    @Query("DELETE FROM people WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * An empty id list matches no row.
     */
    @Query("DELETE FROM people WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    @Query("DELETE FROM people")
    suspend fun deleteAll()

    @Query("SELECT * FROM people WHERE id = :id")
    suspend fun getById(id: Long): PersonEntity?

    @Query("SELECT * FROM people ORDER BY displayName COLLATE NOCASE")
    suspend fun getAll(): List<PersonEntity>

    @Query("SELECT * FROM people ORDER BY displayName COLLATE NOCASE")
    fun observeAll(): Flow<List<PersonEntity>>

    @Query("SELECT COUNT(*) FROM people")
    suspend fun count(): Int

    @Transaction
    @Query("SELECT * FROM people ORDER BY displayName COLLATE NOCASE")
    fun observeAllWithDetails(): Flow<List<PersonWithDetails>>

    @Transaction
    @Query("SELECT * FROM people ORDER BY displayName COLLATE NOCASE")
    suspend fun getAllWithDetails(): List<PersonWithDetails>

    /**
     * Emits null while no person has this id.
     */
    @Transaction
    @Query("SELECT * FROM people WHERE id = :id")
    fun observeWithDetails(id: Long): Flow<PersonWithDetails?>

    @Transaction
    @Query("SELECT * FROM people WHERE id = :id")
    suspend fun getWithDetails(id: Long): PersonWithDetails?

    @Query("SELECT * FROM people WHERE contactLookupKey = :lookupKey LIMIT 1")
    suspend fun findByLookupKey(lookupKey: String): PersonEntity?

    @Query("SELECT * FROM people WHERE contactId = :contactId LIMIT 1")
    suspend fun findByContactId(contactId: Long): PersonEntity?

    /** People linked to a device contact. */
    @Query("SELECT * FROM people WHERE contactLookupKey IS NOT NULL")
    suspend fun getLinked(): List<PersonEntity>

    @Query("SELECT contactLookupKey FROM people WHERE contactLookupKey IS NOT NULL")
    suspend fun getLinkedLookupKeys(): List<String>

    /**
     * Writes the lookup key, contact id, unlinked flag and updatedAt in one statement, so the
     * caller supplies every link value, not only the one that changed.
     */
    @Query(
        "UPDATE people SET contactLookupKey = :lookupKey, contactId = :contactId, " +
            "contactUnlinked = :unlinked, updatedAt = :now WHERE id = :id",
    )
    suspend fun updateContactLink(id: Long, lookupKey: String?, contactId: Long?, unlinked: Boolean, now: Long)

    /**
     * Null days ends tracking, as PersonEntity defines it; [now] becomes updatedAt.
     */
    @Query("UPDATE people SET cadenceTargetDays = :days, updatedAt = :now WHERE id = :id")
    suspend fun updateCadence(id: Long, days: Int?, now: Long)
}
