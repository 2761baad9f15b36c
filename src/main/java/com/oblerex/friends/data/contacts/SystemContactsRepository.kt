/*
 * The device contacts as live flows for the screens: the list and one contact's details are read
 * again whenever the contacts provider reports a change. Plus one-shot search and number lookup.
 * All reads run on the IO dispatcher; a failed read (e.g. no READ_CONTACTS) gives an empty result.
 */
package com.oblerex.friends.data.contacts

import android.content.Context
import android.database.ContentObserver
import android.provider.ContactsContract
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.withContext

@Singleton
class SystemContactsRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val reader: ContactsReader,
) {
    /** Emits once at once, then after every change in the contacts provider. */
    private val changes: Flow<Unit> = callbackFlow {
        val observer = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) {
                trySend(Unit)
            }
        }
        trySend(Unit)
        context.contentResolver.registerContentObserver(ContactsContract.AUTHORITY_URI, true, observer)
        awaitClose { context.contentResolver.unregisterContentObserver(observer) }
    }.buffer(1, BufferOverflow.DROP_OLDEST)

    /** All device contacts, sorted by name, kept current. */
    val contacts: Flow<List<DeviceContact>> =
        changes.map { runCatching { reader.readAll() }.getOrDefault(emptyList()) }.flowOn(Dispatchers.IO)

    /** One contact's details, kept current; null once it is gone. */
    fun details(contactId: Long): Flow<ContactDetails?> =
        changes.map { runCatching { reader.readDetails(contactId) }.getOrNull() }.flowOn(Dispatchers.IO)

    /** Contacts whose name contains [query] (any case) or whose numbers contain its digits. */
    suspend fun search(query: String): List<DeviceContact> = withContext(Dispatchers.IO) {
        if (query.isBlank()) return@withContext emptyList()
        runCatching { reader.readAll() }.getOrDefault(emptyList()).filter { it.matches(query) }
    }

    /** The device contact [number] belongs to, or null. */
    suspend fun findByNumber(number: String): DeviceContact? = withContext(Dispatchers.IO) {
        runCatching { reader.findByNumber(number) }.getOrNull()
    }
}
