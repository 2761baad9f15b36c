/*
 * The kinds of phone number the app shows and edits, their mapping to and from the
 * ContactsContract.CommonDataKinds.Phone TYPE values, and the words shown for them.
 */
package com.oblerex.friends.data.contacts

import android.provider.ContactsContract.CommonDataKinds.Phone

enum class PhoneType(val providerType: Int) {
    MOBILE(Phone.TYPE_MOBILE),
    HOME(Phone.TYPE_HOME),
    WORK(Phone.TYPE_WORK),
    MAIN(Phone.TYPE_MAIN),
    OTHER(Phone.TYPE_OTHER),
    CUSTOM(Phone.TYPE_CUSTOM),
    ;

    companion object {
        /** Provider types the app has no kind for (fax, pager...) read as OTHER. */
        fun fromProvider(type: Int): PhoneType = entries.firstOrNull { it.providerType == type } ?: OTHER
    }
}

fun phoneTypeLabel(type: PhoneType): String = when (type) {
    PhoneType.MOBILE -> "Mobile"
    PhoneType.HOME -> "Home"
    PhoneType.WORK -> "Work"
    PhoneType.MAIN -> "Main"
    PhoneType.OTHER -> "Other"
    PhoneType.CUSTOM -> "Custom"
}

/** The words shown for the number: its custom label when it has one, else its type's. */
fun PhoneEntry.label(): String = customLabel?.takeIf { it.isNotBlank() } ?: phoneTypeLabel(type)
