/*
 * Content-type function that ignores its argument and maps every item, whatever it is, to null.
 */
package com.oblerex.friends.ui.contacts

/* Default content type of both contact lists: always null. */
internal object ImportContactsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
