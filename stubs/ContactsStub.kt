/*
 * STAND-IN, test sources only: Android's contacts provider (authority "com.android.contacts",
 * ContactsContract), which Robolectric doesn't have. Three in-memory SQLite tables (contacts,
 * raw_contacts, data) behind the URIs the app uses: Contacts (list, by id, by lookup key, name
 * filter, photo), RawContacts, Data and CommonDataKinds.Phone (list, filter), and PhoneLookup;
 * inserts, updates and deletes on them (also through applyBatch) and a change notification on the
 * authority after each write. A raw contact makes its own contact; the name is its StructuredName
 * row. No canned rows: what a test or the start launcher inserts is what comes back.
 * Install with `ContactsStub.install()`; `addContact(name, numbers...)` inserts one the way an app would.
 */
package com.oblerex.friends.stubs

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.telephony.PhoneNumberUtils
import java.io.File
import org.robolectric.Robolectric

class ContactsStub : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        val dataColumns = (1..14).joinToString("") { "data$it TEXT, " }
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, starred INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0)")
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_type TEXT, account_name TEXT, deleted INTEGER NOT NULL DEFAULT 0)")
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0, ${dataColumns}data15 BLOB)")
        val ofContact = "FROM data x JOIN raw_contacts xr ON x.raw_contact_id = xr._id WHERE xr.contact_id = c._id"
        val photo = "CASE WHEN EXISTS (SELECT 1 $ofContact AND x.mimetype = '${Photo.CONTENT_ITEM_TYPE}') THEN '${ContactsContract.Contacts.CONTENT_URI}/' || c._id || '/photo' END"
        // The view offers only these contact columns; a projection naming another Contacts column,
        // such as display_name_alternative or times_contacted, fails in this stub, while the real
        // provider returns it.
        db.execSQL(
            "CREATE VIEW contacts_view AS SELECT c._id AS _id, c.lookup AS lookup, c.starred AS starred, " +
                "c.custom_ringtone AS custom_ringtone, c.send_to_voicemail AS send_to_voicemail, " +
                "(SELECT x.data1 $ofContact AND x.mimetype = '${StructuredName.CONTENT_ITEM_TYPE}' ORDER BY x._id LIMIT 1) AS display_name, " +
                "EXISTS (SELECT 1 $ofContact AND x.mimetype = '${Phone.CONTENT_ITEM_TYPE}') AS has_phone_number, " +
                "$photo AS photo_uri, $photo AS photo_thumb_uri FROM contacts c",
        )
        db.execSQL(
            "CREATE VIEW data_view AS SELECT d.*, r.contact_id AS contact_id, v.lookup, v.display_name, v.starred, " +
                "v.custom_ringtone, v.has_phone_number, v.photo_uri, v.photo_thumb_uri FROM data d " +
                "JOIN raw_contacts r ON d.raw_contact_id = r._id JOIN contacts_view v ON v._id = r.contact_id",
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val match = MATCHER.match(uri)
        if (match == PHONE_LOOKUP) return phoneLookup(uri.lastPathSegment.orEmpty(), projection)
        val (table, where, args) = when (match) {
            CONTACTS -> Triple("contacts_view", null, null)
            CONTACT_ID -> Triple("contacts_view", "_id = ?", uri.lastPathSegment)
            CONTACT_LOOKUP -> Triple("contacts_view", "lookup = ?", uri.pathSegments[2])
            // Only the lookup key is matched and the trailing id is ignored; the real provider
            // also uses that id to find the contact when the key no longer matches.
            CONTACT_LOOKUP_ID -> Triple("contacts_view", "lookup = ?", uri.pathSegments[2])
            // A plain substring match on the display name in this stub; the real provider's filter
            // matches the start of name words, so text from the middle of a word finds nothing
            // there.
            CONTACT_FILTER -> Triple("contacts_view", "display_name LIKE ?", "%${uri.lastPathSegment}%")
            RAW_CONTACTS -> Triple("raw_contacts", null, null)
            RAW_CONTACT_ID -> Triple("raw_contacts", "_id = ?", uri.lastPathSegment)
            DATA -> Triple("data_view", null, null)
            DATA_ID, PHONE_ID -> Triple("data_view", "_id = ?", uri.lastPathSegment)
            PHONES -> Triple("data_view", "mimetype = '${Phone.CONTENT_ITEM_TYPE}'", null)
            PHONE_FILTER -> Triple(
                "data_view",
                "mimetype = '${Phone.CONTENT_ITEM_TYPE}' AND (display_name LIKE ?1 OR data1 LIKE ?1 OR data4 LIKE ?1)",
                "%${uri.lastPathSegment}%",
            )
            else -> throw IllegalArgumentException("Contacts stand-in: unknown URI $uri")
        }
        val fullWhere = listOfNotNull(where, selection?.let { "($it)" }).joinToString(" AND ").ifEmpty { null }
        val fullArgs = (listOfNotNull(args) + selectionArgs.orEmpty()).toTypedArray<String>().ifEmpty { null }
        return db.query(table, projection, fullWhere, fullArgs, null, null, sortOrder)
            .apply { setNotificationUri(context!!.contentResolver, ContactsContract.AUTHORITY_URI) }
    }

    private fun phoneLookup(number: String, projection: Array<out String>?): Cursor {
        val columns = projection ?: arrayOf("_id", "lookup", "display_name", "photo_uri", "number", "type", "label")
        val result = MatrixCursor(columns)
        db.rawQuery(
            "SELECT contact_id, lookup, display_name, photo_uri, photo_thumb_uri, data1, data2, data3, custom_ringtone, starred, _id " +
                "FROM data_view WHERE mimetype = ? ORDER BY is_super_primary DESC, _id",
            arrayOf(Phone.CONTENT_ITEM_TYPE),
        ).use { c ->
            val seen = mutableSetOf<Long>()
            while (c.moveToNext()) {
                if (!PhoneNumberUtils.compare(number, c.getString(5).orEmpty()) || !seen.add(c.getLong(0))) continue
                val byName = mapOf(
                    "_id" to c.getLong(0), "contact_id" to c.getLong(0), "lookup" to c.getString(1),
                    "display_name" to c.getString(2), "photo_uri" to c.getString(3), "photo_thumb_uri" to c.getString(4),
                    "number" to c.getString(5), "type" to c.getString(6), "label" to c.getString(7),
                    "custom_ringtone" to c.getString(8), "starred" to c.getInt(9), "data_id" to c.getLong(10),
                )
                result.addRow(columns.map { byName[it] })
            }
        }
        return result
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val row = ContentValues(values ?: ContentValues())
        val inserted = when (MATCHER.match(uri)) {
            RAW_CONTACTS -> {
                // Each raw contact gets a new contact of its own in this stub, whereas the real
                // provider may join raw contacts with matching details into one contact and builds
                // lookup keys from the raw contact's data rather than from the contact id.
                val contactId = db.insertOrThrow("contacts", "lookup", ContentValues())
                db.execSQL("UPDATE contacts SET lookup = ? WHERE _id = ?", arrayOf<Any>("stub-lookup-$contactId", contactId))
                row.put(RawContacts.CONTACT_ID, contactId)
                ContentUris.withAppendedId(RawContacts.CONTENT_URI, db.insertOrThrow("raw_contacts", null, row))
            }
            DATA, PHONES -> {
                if (MATCHER.match(uri) == PHONES) row.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                if (row.getAsString(Data.MIMETYPE) == Phone.CONTENT_ITEM_TYPE && row.getAsString(Phone.NORMALIZED_NUMBER) == null) {
                    row.put(Phone.NORMALIZED_NUMBER, PhoneNumberUtils.normalizeNumber(row.getAsString(Phone.NUMBER).orEmpty()))
                }
                ContentUris.withAppendedId(Data.CONTENT_URI, db.insertOrThrow("data", null, row))
            }
            else -> throw IllegalArgumentException("Contacts stand-in: can't insert into $uri")
        }
        changed()
        return inserted
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (table, view) = tableOf(uri) ?: throw IllegalArgumentException("Contacts stand-in: can't update $uri")
        val ids = idsOf(uri, view, selection, selectionArgs)
        val count = ids.sumOf { db.update(table, values, "_id = ?", arrayOf(it.toString())) }
        if (count > 0) changed()
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (table, view) = tableOf(uri) ?: throw IllegalArgumentException("Contacts stand-in: can't delete $uri")
        val ids = idsOf(uri, view, selection, selectionArgs).map { it.toString() }
        ids.forEach { id ->
            when (table) {
                "contacts" -> {
                    db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id = ?)", arrayOf(id))
                    db.delete("raw_contacts", "contact_id = ?", arrayOf(id))
                }
                "raw_contacts" -> {
                    db.delete("data", "raw_contact_id = ?", arrayOf(id))
                    db.execSQL("DELETE FROM contacts WHERE _id = (SELECT contact_id FROM raw_contacts WHERE _id = ?) AND (SELECT COUNT(*) FROM raw_contacts WHERE contact_id = contacts._id) = 1", arrayOf(id))
                }
            }
            db.delete(table, "_id = ?", arrayOf(id))
        }
        if (ids.isNotEmpty()) changed()
        return ids.size
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // Only photo URIs open here, and display_photo gives the same stored thumbnail bytes as
        // photo; the real provider serves a separate full-size picture for display_photo.
        if (MATCHER.match(uri) != CONTACT_PHOTO) return null
        val bytes = db.rawQuery(
            "SELECT data15 FROM data_view WHERE contact_id = ? AND mimetype = ?",
            arrayOf(uri.pathSegments[1], Photo.CONTENT_ITEM_TYPE),
        ).use { if (it.moveToFirst()) it.getBlob(0) else null } ?: return null
        val file = File.createTempFile("contact-photo", ".jpg", context!!.cacheDir).apply { writeBytes(bytes) }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /**
     * No MIME type for any URI in this stub, while the real provider returns the directory and
     * item types of each table.
     */
    override fun getType(uri: Uri): String? = null

    /** All of a batch or none of it, as the real provider does. */
    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        db.beginTransaction()
        try {
            return super.applyBatch(operations).also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }

    private fun tableOf(uri: Uri): Pair<String, String>? = when (MATCHER.match(uri)) {
        CONTACTS, CONTACT_ID, CONTACT_LOOKUP, CONTACT_LOOKUP_ID -> "contacts" to "contacts_view"
        RAW_CONTACTS, RAW_CONTACT_ID -> "raw_contacts" to "raw_contacts"
        DATA, DATA_ID, PHONES, PHONE_ID -> "data" to "data_view"
        else -> null
    }

    /** The row ids a write addresses: the id or lookup key in the URI, and the caller's selection on the view. */
    private fun idsOf(uri: Uri, view: String, selection: String?, selectionArgs: Array<out String>?): List<Long> {
        val where = mutableListOf<String>()
        val args = mutableListOf<String>()
        when (MATCHER.match(uri)) {
            CONTACT_ID, RAW_CONTACT_ID, DATA_ID, PHONE_ID -> { where += "_id = ?"; args += uri.lastPathSegment!! }
            CONTACT_LOOKUP, CONTACT_LOOKUP_ID -> { where += "lookup = ?"; args += uri.pathSegments[2] }
            PHONES -> where += "mimetype = '${Phone.CONTENT_ITEM_TYPE}'"
        }
        selection?.let { where += "($it)" }
        args += selectionArgs.orEmpty()
        val ids = mutableListOf<Long>()
        db.query(view, arrayOf("_id"), where.joinToString(" AND ").ifEmpty { null }, args.toTypedArray().ifEmpty { null }, null, null, null)
            .use { while (it.moveToNext()) ids += it.getLong(0) }
        return ids
    }

    private fun changed() = context!!.contentResolver.notifyChange(ContactsContract.AUTHORITY_URI, null)

    /** Inserts a contact with [name] and mobile [numbers] in one batch, as an app would; returns its contact id. */
    fun addContact(name: String, vararg numbers: String): Long {
        val ops = arrayListOf(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).build())
        ops += ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
            .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name).build()
        numbers.forEach {
            ops += ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, it)
                .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build()
        }
        val rawId = ContentUris.parseId(context!!.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)[0].uri!!)
        return db.rawQuery("SELECT contact_id FROM raw_contacts WHERE _id = ?", arrayOf(rawId.toString()))
            .use { it.moveToFirst(); it.getLong(0) }
    }

    companion object {
        private const val CONTACTS = 1
        private const val CONTACT_ID = 2
        private const val CONTACT_LOOKUP = 3
        private const val CONTACT_LOOKUP_ID = 4
        private const val CONTACT_FILTER = 5
        private const val CONTACT_PHOTO = 6
        private const val RAW_CONTACTS = 7
        private const val RAW_CONTACT_ID = 8
        private const val DATA = 9
        private const val DATA_ID = 10
        private const val PHONES = 11
        private const val PHONE_ID = 12
        private const val PHONE_FILTER = 13
        private const val PHONE_LOOKUP = 14

        private val MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            val a = ContactsContract.AUTHORITY
            addURI(a, "contacts", CONTACTS)
            addURI(a, "contacts/#", CONTACT_ID)
            addURI(a, "contacts/lookup/*", CONTACT_LOOKUP)
            addURI(a, "contacts/lookup/*/#", CONTACT_LOOKUP_ID)
            addURI(a, "contacts/filter/*", CONTACT_FILTER)
            addURI(a, "contacts/#/photo", CONTACT_PHOTO)
            addURI(a, "contacts/#/display_photo", CONTACT_PHOTO)
            addURI(a, "raw_contacts", RAW_CONTACTS)
            addURI(a, "raw_contacts/#", RAW_CONTACT_ID)
            addURI(a, "data", DATA)
            addURI(a, "data/#", DATA_ID)
            addURI(a, "data/phones", PHONES)
            addURI(a, "data/phones/#", PHONE_ID)
            addURI(a, "data/phones/filter/*", PHONE_FILTER)
            addURI(a, "phone_lookup/*", PHONE_LOOKUP)
        }

        /** Registers a fresh, empty contacts provider with Robolectric's ContentResolver and returns it. */
        @JvmStatic
        fun install(): ContactsStub = Robolectric.setupContentProvider(ContactsStub::class.java, ContactsContract.AUTHORITY)
    }
}
