/*
 * Content-type function that ignores its argument and returns null for every item.
 */
package com.oblerex.friends.ui.contacts

/* Default content type of the first contact list: always null. */
internal object RecentContactsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
