/*
 * Room access to people's phone numbers, which are found across formats by their match key.
 */
package com.oblerex.friends.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.oblerex.friends.data.db.entity.PhoneNumberEntity

@Dao
interface PhoneNumberDao {

    @Insert
    suspend fun insertAll(numbers: List<PhoneNumberEntity>): List<Long>

    @Query("DELETE FROM phone_numbers WHERE personId = :personId")
    suspend fun deleteForPerson(personId: Long)

    @Query("DELETE FROM phone_numbers")
    suspend fun deleteAll()

    @Query("SELECT * FROM phone_numbers ORDER BY personId, id")
    suspend fun getAll(): List<PhoneNumberEntity>

    /** Numbers whose match key equals [matchKey] (see [PhoneNumberEntity.matchKeyOf]). */
    @Query("SELECT * FROM phone_numbers WHERE matchKey = :matchKey")
    suspend fun findByMatchKey(matchKey: String): List<PhoneNumberEntity>

    /**
     * One statement sets isPrimary on the number with [numberId] and clears it on the person's
     * other numbers; an id that does not belong to this person leaves no number primary.
     */
    @Query("UPDATE phone_numbers SET isPrimary = (id = :numberId) WHERE personId = :personId")
    suspend fun setPrimary(personId: Long, numberId: Long)
}

/** Numbers matching [number] in any formatting. */
suspend fun PhoneNumberDao.findByNumber(number: String): List<PhoneNumberEntity> {
    // A number without digits gives a blank key, which returns no matches instead of every stored
    // number without digits.
    val key = PhoneNumberEntity.matchKeyOf(number)
    return if (key.isEmpty()) emptyList() else findByMatchKey(key)
}
