/*
 * Everything the app reads of one device contact (detail screen, person card, sharing, vCards)
 * and the typed phone entry it holds.
 */
package com.oblerex.friends.data.contacts

data class ContactDetails(
    val displayName: String,
    val phoneEntries: List<PhoneEntry> = emptyList(),
    /** Plain numbers; by default those of [phoneEntries]. */
    val phoneNumbers: List<String> = phoneEntries.map { it.number },
    val emails: List<String> = emptyList(),
    val organization: String? = null,
    val postalAddress: String? = null,
    val website: String? = null,
    val birthday: ContactDate? = null,
    val anniversary: ContactDate? = null,
    val notes: String? = null,
    val contactId: Long = 0,
    val lookupKey: String? = null,
    val photoUri: String? = null,
    val customRingtone: String? = null,
) {
    /** The number marked primary, else the first one; null without numbers. */
    val primaryNumber: String? get() = phoneEntries.firstOrNull { it.isPrimary }?.number ?: phoneNumbers.firstOrNull()
}

/** One phone number of a contact; [id] is its ContactsContract.Data row (0 before it is written). */
data class PhoneEntry(
    val number: String,
    val type: PhoneType = PhoneType.MOBILE,
    val customLabel: String? = null,
    val isPrimary: Boolean = false,
    val id: Long = 0,
)
