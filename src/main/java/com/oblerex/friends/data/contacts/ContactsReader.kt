/*
 * Reads the device's contacts from ContactsContract through the ContentResolver: the list of
 * contacts with their numbers and dates, one contact's full details, the contact a number belongs
 * to (PhoneLookup), and the current id behind a lookup key. Blocking calls: run them off the main
 * thread. Nothing is cached.
 */
package com.oblerex.friends.data.contacts

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.PhoneLookup
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * readAll joins three whole-table queries in memory by contact id, where readDetails reads one
 * contact row and then its data rows. findByNumber reuses readDetails for everything except the
 * id.
 */
@Singleton
class ContactsReader @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val resolver get() = context.contentResolver

    /** Every contact, sorted by name, with its numbers, photo, birthday and anniversary. */
    fun readAll(): List<DeviceContact> {
        // Numbers are grouped by contact id as they arrive, with a null number kept as an empty
        // string.
        val phones = HashMap<Long, MutableList<String>>()
        query(Phone.CONTENT_URI, arrayOf(Phone.CONTACT_ID, Phone.NUMBER)) { c ->
            phones.getOrPut(c.getLong(0)) { mutableListOf() }.add(c.getString(1).orEmpty())
        }
        // Each contact keeps one date per event type, so a later row of the same type replaces an
        // earlier one. Start dates that ContactDate.parse rejects are skipped.
        val dates = HashMap<Long, MutableMap<Int, ContactDate>>()
        query(
            Data.CONTENT_URI,
            arrayOf(Event.CONTACT_ID, Event.TYPE, Event.START_DATE),
            "${Data.MIMETYPE} = ?",
            arrayOf(Event.CONTENT_ITEM_TYPE),
        ) { c ->
            ContactDate.parse(c.getString(2))?.let { dates.getOrPut(c.getLong(0)) { HashMap() }[c.getInt(1)] = it }
        }
        val contacts = mutableListOf<DeviceContact>()
        // Contacts come out in case-insensitive name order, and a contact without numbers is still
        // listed, with an empty list.
        query(
            Contacts.CONTENT_URI,
            arrayOf(Contacts._ID, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME_PRIMARY, Contacts.PHOTO_URI),
            sortOrder = "${Contacts.DISPLAY_NAME_PRIMARY} COLLATE NOCASE",
        ) { c ->
            val id = c.getLong(0)
            contacts += DeviceContact(
                id = id,
                lookupKey = c.getString(1).orEmpty(),
                displayName = c.getString(2).orEmpty(),
                phoneNumbers = phones[id].orEmpty().distinctBy(::phoneKey),
                photoUri = c.getString(3),
                birthday = dates[id]?.get(Event.TYPE_BIRTHDAY),
                anniversary = dates[id]?.get(Event.TYPE_ANNIVERSARY),
            )
        }
        return contacts
    }

    /** The contact's full details, or null when it no longer exists. */
    fun readDetails(contactId: Long): ContactDetails? {
        // details stays null when the contact Uri matches no row, which makes readDetails return
        // null.
        var details: ContactDetails? = null
        query(
            ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId),
            arrayOf(Contacts.DISPLAY_NAME_PRIMARY, Contacts.LOOKUP_KEY, Contacts.PHOTO_URI, Contacts.CUSTOM_RINGTONE),
        ) { c ->
            details = ContactDetails(
                displayName = c.getString(0).orEmpty(),
                contactId = contactId,
                lookupKey = c.getString(1),
                photoUri = c.getString(2),
                customRingtone = c.getString(3),
            )
        }
        var result = details ?: return null
        val phones = mutableListOf<PhoneEntry>()
        val emails = mutableListOf<String>()
        // All data rows of the contact are read in _ID order. Kinds not named in the when, such as
        // the structured name, are ignored.
        query(
            Data.CONTENT_URI,
            arrayOf(Data._ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.IS_SUPER_PRIMARY, Data.IS_PRIMARY),
            "${Data.CONTACT_ID} = ?",
            arrayOf(contactId.toString()),
            "${Data._ID} ASC",
        ) { c ->
            val value = c.getString(2)
            when (c.getString(1)) {
                // DATA2 holds the phone type and DATA3 its custom label. The entry counts as
                // primary when either flag is set.
                Phone.CONTENT_ITEM_TYPE -> phones += PhoneEntry(
                    number = value.orEmpty(),
                    type = PhoneType.fromProvider(c.getInt(3)),
                    customLabel = c.getString(4),
                    isPrimary = c.getInt(5) != 0 || c.getInt(6) != 0,
                    id = c.getLong(0),
                )
                // Blank e-mail rows are skipped.
                Email.CONTENT_ITEM_TYPE -> if (!value.isNullOrBlank()) emails += value
                // Each of these kinds holds one value, so the row with the highest _ID wins when a
                // contact has several.
                Organization.CONTENT_ITEM_TYPE -> result = result.copy(organization = value)
                StructuredPostal.CONTENT_ITEM_TYPE -> result = result.copy(postalAddress = value)
                Website.CONTENT_ITEM_TYPE -> result = result.copy(website = value)
                Note.CONTENT_ITEM_TYPE -> result = result.copy(notes = value)
                // Only birthday and anniversary events are kept. An unparsable date sets the field
                // to null, replacing any date parsed from an earlier row.
                Event.CONTENT_ITEM_TYPE -> when (c.getInt(3)) {
                    Event.TYPE_BIRTHDAY -> result = result.copy(birthday = ContactDate.parse(value))
                    Event.TYPE_ANNIVERSARY -> result = result.copy(anniversary = ContactDate.parse(value))
                }
            }
        }
        // phoneNumbers must be set here: its default was computed when details was first built
        // with no entries, and copy does not compute it again.
        return result.copy(phoneEntries = phones, phoneNumbers = phones.map { it.number }, emails = emails)
    }

    /** The contact [number] belongs to, through PhoneLookup; null when none or the number is blank. */
    fun findByNumber(number: String): DeviceContact? {
        if (number.isBlank()) return null
        var contactId: Long? = null
        // Uri.encode keeps characters such as '#' or '/' inside the path segment. If the lookup
        // returns several contacts, the first row's id is used.
        query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), arrayOf(PhoneLookup._ID)) { c ->
            if (contactId == null) contactId = c.getLong(0)
        }
        val id = contactId ?: return null
        // If the matched contact vanishes between the two queries, the result is null.
        val details = readDetails(id) ?: return null
        return DeviceContact(
            id = id,
            lookupKey = details.lookupKey.orEmpty(),
            displayName = details.displayName,
            phoneNumbers = details.phoneNumbers,
            photoUri = details.photoUri,
            birthday = details.birthday,
            anniversary = details.anniversary,
        )
    }

    /** The current id of the contact a lookup key names (ids change when contacts are joined), or null. */
    fun contactIdForLookupKey(lookupKey: String): Long? {
        // A blank key returns null without querying.
        if (lookupKey.isBlank()) return null
        var id: Long? = null
        // With several rows, the id of the last row read is the one returned.
        query(Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, lookupKey), arrayOf(Contacts._ID)) { c -> id = c.getLong(0) }
        return id
    }

    /**
     * Inline, so the row lambdas can assign the callers' local vars. use closes the cursor, and a
     * null cursor simply runs no rows.
     */
    private inline fun query(
        uri: Uri,
        projection: Array<String>,
        selection: String? = null,
        args: Array<String>? = null,
        sortOrder: String? = null,
        row: (Cursor) -> Unit,
    ) {
        resolver.query(uri, projection, selection, args, sortOrder)?.use { c -> while (c.moveToNext()) row(c) }
    }
}
