/*
 * Gives the dialer screen one place to read a contact's details, check and change whether a number
 * is blocked, and check or request the default phone app role. Every call goes straight to an
 * injected manager or reader. No results are kept between calls, so the methods can be called in
 * any order. The suspend ones must run inside a coroutine.
 */
package com.oblerex.friends.ui.dialer

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.oblerex.friends.data.blocking.BlockAvailability
import com.oblerex.friends.data.blocking.BlockedNumberManager
import com.oblerex.friends.data.contacts.ContactDetails
import com.oblerex.friends.data.contacts.ContactsReader
import com.oblerex.friends.role.DialerRoleManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Number actions — View contact, Block / Unblock, default-dialer role. Holds no state of its
 * own; just forwards to the data-layer managers.
 */
@HiltViewModel
class NumberActionsViewModel @Inject constructor(
    private val blockedNumberManager: BlockedNumberManager,
    private val dialerRoleManager: DialerRoleManager,
    private val contactsReader: ContactsReader,
) : ViewModel() {

    /** Fetch the full contact for a known contact id on the IO dispatcher; null if reading fails. */
    suspend fun contactDetails(contactId: Long): ContactDetails? = withContext(Dispatchers.IO) {
        // runCatching turns any exception from readDetails into null, so the caller never sees the
        // failure, only the missing details.
        runCatching { contactsReader.readDetails(contactId) }.getOrNull()
    }

    fun blockAvailability(): BlockAvailability = blockedNumberManager.availability()

    /**
     * Unlike contactDetails, this does not switch to the IO dispatcher here, so which thread the
     * lookup runs on is up to BlockedNumberManager.
     */
    suspend fun isBlocked(number: String): Boolean = blockedNumberManager.isBlocked(number)

    /** Blocks or unblocks and returns whether it took effect. */
    suspend fun setBlocked(number: String, blocked: Boolean): Boolean =
        if (blocked) blockedNumberManager.block(number) else blockedNumberManager.unblock(number)

    /**
     * The intents below are only built here; launching them and handling the result is left to the
     * caller.
     */
    fun isPhoneApp(): Boolean = dialerRoleManager.isDefaultDialer()
    fun makePhoneAppRoleIntent(): Intent = dialerRoleManager.makeAcquireRoleIntent()
    fun makeAppInfoIntent(): Intent = dialerRoleManager.makeAppInfoIntent()
    fun makeDefaultAppsSettingsIntent(): Intent = dialerRoleManager.makeDefaultAppsSettingsIntent()
}
