/*
 * STAND-IN, test sources only: Android's call-log provider (authority "call_log", CallLog.Calls),
 * which Robolectric doesn't have. An empty in-memory SQLite table of calls that answers the
 * queries, inserts and deletes the app makes on CallLog.Calls.CONTENT_URI and tells content
 * observers about each change. No canned rows: what a test or the start launcher inserts is what
 * comes back. Install with `CallLogStub.install()`.
 */
package com.oblerex.friends.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CallLog
import android.provider.CallLog.Calls
import org.robolectric.Robolectric

class CallLogStub : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    private val columns = mutableSetOf(
        Calls._ID, Calls.NUMBER, Calls.DATE, Calls.DURATION, Calls.TYPE, Calls.CACHED_NAME, Calls.NEW,
        Calls.IS_READ, Calls.PHONE_ACCOUNT_COMPONENT_NAME, Calls.PHONE_ACCOUNT_ID,
    )

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE calls (${Calls._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                (columns - Calls._ID).joinToString(", ") { if (it in setOf(Calls.DATE, Calls.DURATION, Calls.TYPE)) "$it INTEGER" else it } + ")",
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query("calls", projection, selection, selectionArgs, null, null, sortOrder)
            .apply { setNotificationUri(context!!.contentResolver, Calls.CONTENT_URI) }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val row = values ?: ContentValues()
        // A column the app writes that the table lacks yet is added, so inserts never fail on it.
        row.keySet().filterNot { it in columns }.forEach { db.execSQL("ALTER TABLE calls ADD COLUMN \"$it\""); columns.add(it) }
        val id = db.insert("calls", null, row)
        if (id < 0) return null
        changed()
        return ContentUris.withAppendedId(Calls.CONTENT_URI, id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        db.delete("calls", selection ?: "1", selectionArgs).also { if (it > 0) changed() }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    private fun changed() = context!!.contentResolver.notifyChange(Calls.CONTENT_URI, null)

    companion object {
        /** Registers a fresh, empty call log with Robolectric's ContentResolver and returns it. */
        @JvmStatic
        fun install(): CallLogStub = Robolectric.setupContentProvider(CallLogStub::class.java, CallLog.AUTHORITY)
    }
}
