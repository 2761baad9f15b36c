/*
 * STAND-IN, test sources only: Android's block-list provider (authority "com.android.blockednumber",
 * BlockedNumberContract), which Robolectric doesn't have. An empty in-memory SQLite table that
 * answers the inserts on BlockedNumbers.CONTENT_URI and the contract's calls the app makes
 * (is_blocked, unblock, can_current_user_block_numbers); numbers match when their dialable
 * characters match. No canned rows. Install with `BlockedNumbersStub.install()`.
 */
package com.oblerex.friends.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.provider.BlockedNumberContract
import android.provider.BlockedNumberContract.BlockedNumbers
import android.telephony.PhoneNumberUtils
import org.robolectric.Robolectric

class BlockedNumbersStub : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE blocked (${BlockedNumbers.COLUMN_ID} INTEGER PRIMARY KEY AUTOINCREMENT, ${BlockedNumbers.COLUMN_ORIGINAL_NUMBER} TEXT, normalized TEXT)")
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val number = values?.getAsString(BlockedNumbers.COLUMN_ORIGINAL_NUMBER) ?: return null
        val row = ContentValues().apply {
            put(BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number)
            put("normalized", PhoneNumberUtils.normalizeNumber(number))
        }
        return ContentUris.withAppendedId(BlockedNumbers.CONTENT_URI, db.insert("blocked", null, row))
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val args = arrayOf(PhoneNumberUtils.normalizeNumber(arg.orEmpty()))
        return when (method) {
            BlockedNumberContract.METHOD_IS_BLOCKED -> Bundle().apply {
                putBoolean(BlockedNumberContract.RES_NUMBER_IS_BLOCKED, db.query("blocked", null, "normalized = ?", args, null, null, null).use { it.count > 0 })
            }
            BlockedNumberContract.METHOD_UNBLOCK ->
                Bundle().apply { putInt(BlockedNumberContract.RES_NUM_ROWS_DELETED, db.delete("blocked", "normalized = ?", args)) }
            BlockedNumberContract.METHOD_CAN_CURRENT_USER_BLOCK_NUMBERS ->
                Bundle().apply { putBoolean(BlockedNumberContract.RES_CAN_BLOCK_NUMBERS, true) }
            else -> Bundle()
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query("blocked", projection, selection, selectionArgs, null, null, sortOrder)

    /**
     * Deleting through a URI removes nothing and reports 0 in this stub, while the real provider
     * deletes the matching rows; here only the unblock call takes a number off the list.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    companion object {
        /** Registers a fresh, empty block list with Robolectric's ContentResolver and returns it. */
        @JvmStatic
        fun install(): BlockedNumbersStub =
            Robolectric.setupContentProvider(BlockedNumbersStub::class.java, BlockedNumberContract.AUTHORITY)
    }
}
