package com.oblerex.friends.data.incall

import com.oblerex.friends.data.contacts.ContactsReader
import com.oblerex.friends.data.db.dao.PersonDao
import com.oblerex.friends.data.db.dao.PhoneNumberDao
import com.oblerex.friends.data.db.dao.findByNumber
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Names the other party of a call: a tracked person first, else a device contact. */
@Singleton
class CallerIdentityResolver @Inject constructor(
    private val phoneNumberDao: PhoneNumberDao,
    private val personDao: PersonDao,
    private val contactsReader: ContactsReader,
) {
    /** The name for [number], or null when nobody has it (or it is blank). */
    suspend fun resolve(number: String): String? = withContext(Dispatchers.IO) {
        if (number.isBlank()) return@withContext null
        phoneNumberDao.findByNumber(number)
            .firstNotNullOfOrNull { personDao.getById(it.personId)?.displayName }
            // Without contacts permission the lookup throws; the number alone is shown then.
            ?: runCatching { contactsReader.findByNumber(number)?.displayName }.getOrNull()
    }
}
