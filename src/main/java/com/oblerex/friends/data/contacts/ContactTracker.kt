/*
 * Joins device contacts to the app's tracked people: starting to track a contact (a person with
 * its name, numbers, birthday, anniversary, photo and the default cadence, then its call history)
 * or finding the person it is already tracked as, and bringing a tracked person's name and numbers
 * up to date after the contact was edited.
 */
package com.oblerex.friends.data.contacts

import android.net.Uri
import com.oblerex.friends.data.db.dao.PersonDao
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
import kotlinx.coroutines.flow.first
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
    /** Tracks the contact as a person (or finds the one it already is); null when the contact is gone. */
    suspend fun track(contactId: Long): Long? = withContext(Dispatchers.IO) {
        val read = runCatching { reader.readDetails(contactId) }
        personIdFor(read.getOrNull()?.lookupKey, contactId)?.let { return@withContext it }
        val details = read.getOrThrow() ?: return@withContext null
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
        val read = runCatching { reader.readDetails(contactId) }
        val person = personIdFor(read.getOrNull()?.lookupKey, contactId)?.let { peopleRepository.getPerson(it) } ?: return@withContext
        val details = read.getOrThrow() ?: return@withContext
        peopleRepository.updatePerson(
            person.person.copy(displayName = details.displayName, contactId = contactId, updatedAt = System.currentTimeMillis()),
            details.phoneEntries.map { it.toEntity() },
            person.events,
        )
    }

    /** The id of the person tracked by [lookupKey], else by [contactId] (also when the contact is gone), or null. */
    private suspend fun personIdFor(lookupKey: String?, contactId: Long): Long? =
        (lookupKey?.let { personDao.findByLookupKey(it) } ?: personDao.findByContactId(contactId))?.id

    private fun PhoneEntry.toEntity() = PhoneNumberEntity(
        number = number,
        label = customLabel ?: phoneTypeLabel(type),
        isPrimary = isPrimary,
    )
}
