/*
 * Keeps the app's links to device contacts true: for every person linked to a contact and every
 * favourite, the contact is looked up again by its lookup key. A contact whose id changed (contacts
 * joined or re-synced) gets the new id; a person whose contact is gone is flagged unlinked (the
 * person card then offers link / keep without contact / remove bond); a favourite whose contact is
 * gone is removed. Does nothing when the contacts can't be read (no provider or no permission).
 */
package com.oblerex.friends.data.contacts

import android.content.Context
import android.provider.ContactsContract.Contacts
import com.oblerex.friends.data.db.dao.FavouriteContactDao
import com.oblerex.friends.data.db.dao.PersonDao
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class BondContactReconciler @Inject constructor(
    @ApplicationContext private val context: Context,
    private val reader: ContactsReader,
    private val personDao: PersonDao,
    private val favouriteDao: FavouriteContactDao,
) {
    suspend fun reconcile() = withContext(Dispatchers.IO) {
        val readable = runCatching {
            context.contentResolver.query(Contacts.CONTENT_URI, arrayOf(Contacts._ID), null, null, null)?.use { true }
        }.getOrNull() == true
        if (!readable) return@withContext
        val now = System.currentTimeMillis()
        personDao.getLinked().forEach { person ->
            val key = person.contactLookupKey ?: return@forEach
            val id = runCatching { reader.contactIdForLookupKey(key) }.getOrElse { return@withContext }
            if (id == null && !person.contactUnlinked) {
                personDao.updateContactLink(person.id, key, person.contactId, true, now)
            } else if (id != null && (id != person.contactId || person.contactUnlinked)) {
                personDao.updateContactLink(person.id, key, id, false, now)
            }
        }
        favouriteDao.getAll().forEach { favourite ->
            val id = runCatching { reader.contactIdForLookupKey(favourite.lookupKey) }.getOrElse { return@withContext }
            when {
                id == null -> favouriteDao.delete(favourite.lookupKey)
                id != favourite.contactId -> favouriteDao.insert(favourite.copy(contactId = id))
            }
        }
    }
}
