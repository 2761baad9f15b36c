package com.oblerex.friends.data.repository

import androidx.room.withTransaction
import com.oblerex.friends.data.db.FriendsDatabase
import com.oblerex.friends.data.db.dao.EventDao
import com.oblerex.friends.data.db.dao.PersonDao
import com.oblerex.friends.data.db.dao.PhoneNumberDao
import com.oblerex.friends.data.db.entity.EventEntity
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.data.db.relation.PersonWithDetails
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

/** Tracked people with their phone numbers and dated events. */
@Singleton
class PeopleRepository @Inject constructor(
    private val db: FriendsDatabase,
    private val personDao: PersonDao,
    private val phoneNumberDao: PhoneNumberDao,
    private val eventDao: EventDao,
) {
    fun observePeople(): Flow<List<PersonWithDetails>> = personDao.observeAllWithDetails()

    fun observePerson(id: Long): Flow<PersonWithDetails?> = personDao.observeWithDetails(id)

    suspend fun getPeople(): List<PersonWithDetails> = personDao.getAllWithDetails()

    suspend fun getPerson(id: Long): PersonWithDetails? = personDao.getWithDetails(id)

    suspend fun count(): Int = personDao.count()

    /** Inserts the person with their numbers and events; returns the new person's id. */
    suspend fun addPerson(
        person: PersonEntity,
        phones: List<PhoneNumberEntity> = emptyList(),
        events: List<EventEntity> = emptyList(),
    ): Long = db.withTransaction {
        val id = personDao.insert(person.copy(id = 0))
        phoneNumberDao.insertAll(phones.map { it.forPerson(id) })
        eventDao.insertAll(events.map { it.copy(id = 0, personId = id) })
        id
    }

    /**
     * Writes [person] and replaces their numbers and events with [phones] and [events]. An event
     * of a type the person already had keeps its wished mark while its date is unchanged.
     */
    suspend fun updatePerson(
        person: PersonEntity,
        phones: List<PhoneNumberEntity>,
        events: List<EventEntity>,
    ): Unit = db.withTransaction {
        val old = eventDao.getForPerson(person.id)
        personDao.update(person)
        phoneNumberDao.deleteForPerson(person.id)
        phoneNumberDao.insertAll(phones.map { it.forPerson(person.id) })
        eventDao.deleteForPerson(person.id)
        eventDao.insertAll(
            events.map { e ->
                val same = old.firstOrNull {
                    it.type == e.type && it.dateMonth == e.dateMonth && it.dateDay == e.dateDay
                }
                e.copy(id = 0, personId = person.id, lastWishedYear = e.lastWishedYear ?: same?.lastWishedYear)
            },
        )
    }

    suspend fun deletePerson(id: Long) = personDao.deleteById(id)

    suspend fun deletePeople(ids: Collection<Long>) = personDao.deleteByIds(ids.toList())

    /** Sets the "stay in touch every N days" target; null or <= 0 means not tracked. */
    suspend fun setCadence(personId: Long, days: Int?) =
        personDao.updateCadence(personId, days?.takeIf { it > 0 }, System.currentTimeMillis())

    /** Links the person to a device contact (clears the broken-link flag). */
    suspend fun linkContact(personId: Long, lookupKey: String, contactId: Long) =
        personDao.updateContactLink(personId, lookupKey, contactId, false, System.currentTimeMillis())

    /** Keeps the person without any device contact. */
    suspend fun keepWithoutContact(personId: Long) =
        personDao.updateContactLink(personId, null, null, false, System.currentTimeMillis())

    suspend fun setPrimaryNumber(personId: Long, numberId: Long) = phoneNumberDao.setPrimary(personId, numberId)

    suspend fun addEvent(event: EventEntity): Long = eventDao.insert(event.copy(id = 0))

    suspend fun updateEvent(event: EventEntity) = eventDao.update(event)

    suspend fun deleteEvent(event: EventEntity) = eventDao.delete(event)

    suspend fun markAsWished(eventId: Long, year: Int) = eventDao.setLastWishedYear(eventId, year)

    private fun PhoneNumberEntity.forPerson(personId: Long) =
        copy(id = 0, personId = personId, matchKey = PhoneNumberEntity.matchKeyOf(number))
}
