package com.oblerex.friends.data.blocking

import android.content.ContentValues
import android.content.Context
import android.provider.BlockedNumberContract
import android.provider.BlockedNumberContract.BlockedNumbers
import com.oblerex.friends.role.DialerRoleManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Blocks and unblocks numbers in Android's shared block list (BlockedNumberContract), which only
 * the default phone app may use.
 */
@Singleton
class BlockedNumberManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dialerRoleManager: DialerRoleManager,
) {
    fun availability(): BlockAvailability = when {
        !dialerRoleManager.isDefaultDialer() ->
            if (dialerRoleManager.isRoleAvailable()) BlockAvailability.NEEDS_PHONE_APP else BlockAvailability.UNAVAILABLE
        runCatching { BlockedNumberContract.canCurrentUserBlockNumbers(context) }.getOrDefault(false) -> BlockAvailability.AVAILABLE
        else -> BlockAvailability.UNAVAILABLE
    }

    suspend fun isBlocked(number: String): Boolean = io(number) { BlockedNumberContract.isBlocked(context, number) }

    /** Returns whether [number] is now blocked by this call. */
    suspend fun block(number: String): Boolean = io(number) {
        val values = ContentValues().apply { put(BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number) }
        context.contentResolver.insert(BlockedNumbers.CONTENT_URI, values) != null
    }

    /** Returns whether a block of [number] was lifted. */
    suspend fun unblock(number: String): Boolean = io(number) { BlockedNumberContract.unblock(context, number) > 0 }

    /** Without the role (SecurityException) or a block list, nothing happens and the answer is false. */
    private suspend fun io(number: String, block: () -> Boolean): Boolean = withContext(Dispatchers.IO) {
        if (number.isBlank()) false else runCatching(block).getOrDefault(false)
    }
}
