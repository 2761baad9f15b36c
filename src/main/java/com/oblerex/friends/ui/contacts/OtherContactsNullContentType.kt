/*
 * Content-type function that maps every item, whatever it is, to null.
 */
package com.oblerex.friends.ui.contacts

/* Default content type of the second contact list: always null. */
internal object OtherContactsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
