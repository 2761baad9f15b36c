/*
 * Joins device contacts to the app's tracked people: which contacts are tracked, the person a
 * contact is tracked as, starting to track a contact (a person with its name, numbers, birthday,
 * anniversary, photo and the default cadence, then its call history), and bringing a tracked
 * person's name and numbers up to date after the contact was edited.
 */
package com.oblerex.friends.data.contacts

import android.net.Uri
import com.oblerex.friends.data.db.dao.PersonDao
import com.oblerex.friends.data.db.entity.EventEntity
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.data.photo.PhotoStorage
import com.oblerex.friends.data.repository.CallLogAutoSync
import com.oblerex.friends.data.repository.PeopleRepository
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.domain.model.EventType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

@Singleton
class ContactTracker @Inject constructor(
    private val reader: ContactsReader,
    private val peopleRepository: PeopleRepository,
    private val personDao: PersonDao,
    private val photoStorage: PhotoStorage,
    private val settingsRepository: SettingsRepository,
    private val callLogAutoSync: CallLogAutoSync,
) {
    /** Lookup keys of the contacts tracked as people, kept current. */
    fun trackedLookupKeys(): Flow<Set<String>> = personDao.observeLinkedLookupKeys().map { it.toSet() }

    /** The id of the person [contactId] is tracked as, or null. */
    suspend fun personIdFor(contactId: Long): Long? = withContext(Dispatchers.IO) {
        val key = runCatching { reader.readDetails(contactId)?.lookupKey }.getOrNull()
        (key?.let { personDao.findByLookupKey(it) } ?: personDao.findByContactId(contactId))?.id
    }

    /** Tracks the contact as a person (or finds the one it already is); null when the contact is gone. */
    suspend fun track(contactId: Long): Long? = withContext(Dispatchers.IO) {
        personIdFor(contactId)?.let { return@withContext it }
        val details = reader.readDetails(contactId) ?: return@withContext null
        val cadence = settingsRepository.settings.first().defaultCadenceDays.takeIf { it > 0 }
        val photo = details.photoUri?.let { photoStorage.saveFromUri(Uri.parse(it)) }
        val id = peopleRepository.addPerson(
            PersonEntity(
                displayName = details.displayName,
                contactLookupKey = details.lookupKey,
                contactId = contactId,
                photoRelativePath = photo,
                cadenceTargetDays = cadence,
            ),
            phones = details.phoneEntries.map { it.toEntity() },
            events = listOfNotNull(
                details.birthday?.toEvent(EventType.BIRTHDAY),
                details.anniversary?.toEvent(EventType.WEDDING_ANNIVERSARY),
            ),
        )
        callLogAutoSync.backfill(listOf(id))
        id
    }

    /** Copies the contact's current name and numbers onto the person it is tracked as, if any. */
    suspend fun syncPerson(contactId: Long) = withContext(Dispatchers.IO) {
        val person = personIdFor(contactId)?.let { peopleRepository.getPerson(it) } ?: return@withContext
        val details = reader.readDetails(contactId) ?: return@withContext
        peopleRepository.updatePerson(
            person.person.copy(displayName = details.displayName, contactId = contactId, updatedAt = System.currentTimeMillis()),
            details.phoneEntries.map { it.toEntity() },
            person.events,
        )
    }

    private fun PhoneEntry.toEntity() = PhoneNumberEntity(
        number = number,
        label = customLabel ?: type.name.lowercase().replaceFirstChar(Char::titlecase),
        isPrimary = isPrimary,
    )

    private fun ContactDate.toEvent(type: EventType) =
        EventEntity(type = type, dateMonth = month, dateDay = day, dateYear = year)
}
