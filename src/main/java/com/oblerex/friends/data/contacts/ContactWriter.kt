/*
 * Writes device contacts through ContactsContract with ContentResolver batches: create a contact
 * from details, replace a contact's name, numbers and photo, delete it, mark its primary number,
 * set its ringtone, and merge duplicates into one. Blocking calls: run them off the main thread.
 */
package com.oblerex.friends.data.contacts

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no state between calls and reads nothing of its own: insert, update and merge each send
 * all their changes as a single applyBatch, while setPrimaryNumber and setCustomRingtone issue
 * plain updates. ContactsReader supplies the current rows that setPrimaryNumber and merge work
 * from.
 */
@Singleton
class ContactWriter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val reader: ContactsReader,
) {
    private val resolver get() = context.contentResolver

    /** Creates a device contact holding [details] (and [photo], JPEG bytes); returns its contact id. */
    fun insert(details: ContactDetails, photo: ByteArray? = null): Long {
        // The raw contact insert must stay at index 0 of ops, because every data row below takes
        // its RAW_CONTACT_ID from result 0 through withValueBackReference. It is created with no
        // account type or name.
        val ops = arrayListOf(
            ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build(),
        )
        val rows = mutableListOf(nameRow(details.displayName))
        // Without typed entries, each plain number becomes a PhoneEntry with its defaults: mobile,
        // no label, not primary.
        rows += details.phoneEntries.ifEmpty { details.phoneNumbers.map { PhoneEntry(it) } }.map(::phoneRow)
        // Every e-mail address is written with the home type, whatever its origin.
        details.emails.forEach { rows += row(Email.CONTENT_ITEM_TYPE, Email.ADDRESS to it, Email.TYPE to Email.TYPE_HOME) }
        details.organization?.let { rows += row(Organization.CONTENT_ITEM_TYPE, Organization.COMPANY to it) }
        details.postalAddress?.let {
            rows += row(StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS to it, StructuredPostal.TYPE to StructuredPostal.TYPE_HOME)
        }
        details.website?.let { rows += row(Website.CONTENT_ITEM_TYPE, Website.URL to it) }
        details.birthday?.let { rows += eventRow(it, Event.TYPE_BIRTHDAY) }
        details.anniversary?.let { rows += eventRow(it, Event.TYPE_ANNIVERSARY) }
        details.notes?.let { rows += row(Note.CONTENT_ITEM_TYPE, Note.NOTE to it) }
        // The photo row is built by photoRow, not row, so the bytes stay a blob.
        photo?.let { rows += photoRow(it) }
        rows.forEach { values ->
            ops += ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValues(values)
                .build()
        }
        // Result 0 is the raw contact insert, and its Uri ends in the new raw id. rawContactIds
        // then looks up that raw contact to learn the aggregate contact id the provider gave it.
        // first() throws NoSuchElementException when that query finds no row.
        val rawId = ContentUris.parseId(resolver.applyBatch(ContactsContract.AUTHORITY, ops)[0].uri!!)
        return rawContactIds(null, rawId).first().second
    }

    /** Replaces the contact's name and phone numbers (and its photo when [photo] is given). */
    fun update(contactId: Long, displayName: String, phones: List<PhoneEntry>, photo: ByteArray? = null) {
        // New rows go to the raw contact with the lowest id. The method returns without a change
        // when the contact has no raw contact that isn't flagged deleted.
        val rawId = rawContactIds(contactId).firstOrNull()?.first ?: return
        // The photo kind is listed only when a photo is given, so the current photo stays
        // otherwise. E-mails, events, notes and other kinds are never touched here.
        val replaced = listOfNotNull(StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, photo?.let { Photo.CONTENT_ITEM_TYPE })
        val ops = arrayListOf<ContentProviderOperation>()
        // Deletes select by CONTACT_ID, so they clear these kinds from every raw contact of the
        // contact, while the inserts land only in rawId. The deletes are queued first, so they
        // cannot remove the rows inserted after them.
        replaced.forEach { mime ->
            ops += ContentProviderOperation.newDelete(Data.CONTENT_URI)
                .withSelection("${Data.CONTACT_ID} = ? AND ${Data.MIMETYPE} = ?", arrayOf(contactId.toString(), mime))
                .build()
        }
        (listOf(nameRow(displayName)) + phones.map(::phoneRow) + listOfNotNull(photo?.let(::photoRow))).forEach { values ->
            ops += ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValue(Data.RAW_CONTACT_ID, rawId)
                .withValues(values)
                .build()
        }
        resolver.applyBatch(ContactsContract.AUTHORITY, ops)
    }

    /** Deletes the contact with all its raw contacts; true when something was deleted. */
    fun delete(contactId: Long): Boolean =
        resolver.delete(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId), null, null) > 0

    /** Makes [number] the contact's primary (default) number; the others lose the mark. */
    fun setPrimaryNumber(contactId: Long, number: String) {
        // A contact that no longer exists leaves the method without any change.
        val entries = reader.readDetails(contactId)?.phoneEntries ?: return
        // An exact match after trimming wins first, and only then do the phoneKey forms get
        // compared. When neither finds the number, nothing is updated.
        val target = entries.firstOrNull { it.number.trim() == number.trim() }
            ?: entries.firstOrNull { phoneKey(it.number) == phoneKey(number) } ?: return
        // Every phone row of the contact is updated, one update call each. The target gets 1 in
        // both IS_PRIMARY and IS_SUPER_PRIMARY, and all others get 0 in both.
        entries.forEach { entry ->
            val primary = if (entry.id == target.id) 1 else 0
            resolver.update(
                ContentUris.withAppendedId(Data.CONTENT_URI, entry.id),
                ContentValues().apply {
                    put(Data.IS_PRIMARY, primary)
                    put(Data.IS_SUPER_PRIMARY, primary)
                },
                null,
                null,
            )
        }
    }

    /** Sets the contact's own ringtone (a ringtone Uri string), or back to the default with null. */
    fun setCustomRingtone(contactId: Long, ringtoneUri: String?) {
        // A null ringtoneUri is stored as a null CUSTOM_RINGTONE value.
        resolver.update(
            ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId),
            ContentValues().apply { put(Contacts.CUSTOM_RINGTONE, ringtoneUri) },
            null,
            null,
        )
    }

    /**
     * Combines [otherIds] into [keepId]: the numbers and e-mail addresses the kept contact lacks are
     * added to it, then the others are deleted.
     */
    fun merge(keepId: Long, otherIds: List<Long>) {
        // Returns before any change if the kept contact or its live raw contact is missing.
        val kept = reader.readDetails(keepId) ?: return
        val rawId = rawContactIds(keepId).firstOrNull()?.first ?: return
        // The seen sets start with the kept contact's phone keys and lowercased e-mails. Because
        // add returns false for an entry already present, each phone key or address is copied at
        // most once, even when several other contacts share it.
        val numbers = kept.phoneNumbers.map(::phoneKey).toMutableSet()
        val emails = kept.emails.map { it.lowercase() }.toMutableSet()
        val ops = arrayListOf<ContentProviderOperation>()
        // keepId is filtered out so the kept contact is never deleted. Ids with no contact are
        // dropped by mapNotNull, and no delete is queued for them.
        otherIds.filter { it != keepId }.mapNotNull(reader::readDetails).forEach { other ->
            val rows = other.phoneEntries.filter { numbers.add(phoneKey(it.number)) }.map { phoneRow(it.copy(isPrimary = false)) } +
                other.emails.filter { emails.add(it.lowercase()) }.map { row(Email.CONTENT_ITEM_TYPE, Email.ADDRESS to it, Email.TYPE to Email.TYPE_HOME) }
            rows.forEach { values ->
                ops += ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue(Data.RAW_CONTACT_ID, rawId).withValues(values).build()
            }
            // Each other contact's inserts are queued before its delete, all in one batch.
            ops += ContentProviderOperation.newDelete(ContentUris.withAppendedId(Contacts.CONTENT_URI, other.contactId)).build()
        }
        // The list is empty only when none of the other ids names an existing contact.
        if (ops.isNotEmpty()) resolver.applyBatch(ContactsContract.AUTHORITY, ops)
    }

    /** (raw contact id, contact id) pairs of a contact, or of one raw contact. */
    private fun rawContactIds(contactId: Long?, rawId: Long? = null): List<Pair<Long, Long>> {
        // When rawId is given it selects the row, and contactId is not used.
        val (selection, arg) = if (rawId != null) "${RawContacts._ID} = ?" to rawId else "${RawContacts.CONTACT_ID} = ?" to contactId
        val ids = mutableListOf<Pair<Long, Long>>()
        // Raw contacts flagged DELETED are left out. Ascending id order makes the first pair the
        // lowest raw id, which update and merge rely on.
        resolver.query(
            RawContacts.CONTENT_URI,
            arrayOf(RawContacts._ID, RawContacts.CONTACT_ID),
            "$selection AND ${RawContacts.DELETED} = 0",
            arrayOf(arg.toString()),
            "${RawContacts._ID} ASC",
        )?.use { c -> while (c.moveToNext()) ids += c.getLong(0) to c.getLong(1) }
        return ids
    }

    private fun nameRow(name: String) = row(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME to name.trim())

    /**
     * LABEL is written only for the CUSTOM type; any other type stores a null label. isPrimary
     * sets both primary flags together.
     */
    private fun phoneRow(entry: PhoneEntry) = row(
        Phone.CONTENT_ITEM_TYPE,
        Phone.NUMBER to entry.number.trim(),
        Phone.TYPE to entry.type.providerType,
        Phone.LABEL to entry.customLabel?.takeIf { entry.type == PhoneType.CUSTOM },
        Data.IS_PRIMARY to if (entry.isPrimary) 1 else 0,
        Data.IS_SUPER_PRIMARY to if (entry.isPrimary) 1 else 0,
    )

    /**
     * For example, ContactDate(4, 7) is stored as "--04-07", and with year 1990 it becomes
     * "1990-04-07".
     */
    private fun eventRow(date: ContactDate, type: Int) =
        row(Event.CONTENT_ITEM_TYPE, Event.START_DATE to date.toProviderString(), Event.TYPE to type)

    private fun photoRow(bytes: ByteArray) = ContentValues().apply {
        put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
        put(Photo.PHOTO, bytes)
    }

    /**
     * Only Int values keep their type; null becomes putNull, and any other value, such as a Long,
     * is stored as its toString() text.
     */
    private fun row(mimeType: String, vararg values: Pair<String, Any?>) = ContentValues().apply {
        put(Data.MIMETYPE, mimeType)
        values.forEach { (key, value) ->
            when (value) {
                null -> putNull(key)
                is Int -> put(key, value)
                else -> put(key, value.toString())
            }
        }
    }
}
