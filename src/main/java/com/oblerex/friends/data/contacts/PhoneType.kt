/*
 * The kinds of phone number the app shows and edits, and their mapping to and from the
 * ContactsContract.CommonDataKinds.Phone TYPE values.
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
