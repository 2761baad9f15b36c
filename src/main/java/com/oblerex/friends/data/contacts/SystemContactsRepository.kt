/*
 * The device contacts as live flows for the screens: the list and one contact's details are read
 * again whenever the contacts provider reports a change. Plus a one-shot number lookup.
 * All reads run on the IO dispatcher; a failed read (e.g. no READ_CONTACTS) gives an empty result.
 */
package com.oblerex.friends.data.contacts

import android.content.Context
import android.provider.ContactsContract
import com.oblerex.friends.data.contentChanges
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

@Singleton
class SystemContactsRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val reader: ContactsReader,
) {
    /** Emits once at once, then after every change in the contacts provider. */
    private val changes: Flow<Unit> = context.contentChanges(ContactsContract.AUTHORITY_URI)

    /** All device contacts, sorted by name, kept current. */
    val contacts: Flow<List<DeviceContact>> =
        changes.map { runCatching { reader.readAll() }.getOrDefault(emptyList()) }.flowOn(Dispatchers.IO)

    /** One contact's details, kept current; null once it is gone. */
    fun details(contactId: Long): Flow<ContactDetails?> =
        changes.map { runCatching { reader.readDetails(contactId) }.getOrNull() }.flowOn(Dispatchers.IO)

    /** The device contact [number] belongs to, or null. */
    suspend fun findByNumber(number: String): DeviceContact? = withContext(Dispatchers.IO) {
        runCatching { reader.findByNumber(number) }.getOrNull()
    }
}
