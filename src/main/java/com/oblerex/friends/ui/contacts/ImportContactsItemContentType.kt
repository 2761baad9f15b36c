/*
 * Index-based content-type lookup that fetches items[index] and hands it to contentType, returning
 * its result, null included, unchanged. Both contact lists use it, and an out-of-range index
 * throws.
 */
package com.oblerex.friends.ui.contacts

/* Maps a list index to the content type of the item at that index. */
internal class ImportContactsItemContentType(private val contentType: (Any) -> Any?, private val items: List<Any>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
