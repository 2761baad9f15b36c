/*
 * One contact of the device's address book as the lists show it: its ids, name, numbers, photo
 * and the dates worth importing. Also the key two numbers are compared by.
 */
package com.oblerex.friends.data.contacts

import com.oblerex.friends.data.db.entity.PhoneNumberEntity

data class DeviceContact(
    val id: Long,
    val lookupKey: String,
    val displayName: String,
    val phoneNumbers: List<String>,
    val photoUri: String? = null,
    val birthday: ContactDate? = null,
    val anniversary: ContactDate? = null,
)

/**
 * Numbers are the same when their last nine digits are: "+44 7700 900123" and "07700 900123" match.
 * Blank for a number without digits.
 */
fun phoneKey(number: String): String = PhoneNumberEntity.matchKeyOf(number)

/** Name contains the text (any case), or a number contains its digits; a blank query matches all. */
fun DeviceContact.matches(query: String): Boolean {
    val text = query.trim()
    val digits = text.filter(Char::isDigit)
    return text.isEmpty() || displayName.contains(text, ignoreCase = true) ||
        digits.isNotEmpty() && phoneNumbers.any { it.filter(Char::isDigit).contains(digits) }
}
