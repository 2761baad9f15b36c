/*
 * Turns an index into a content type by applying contentType to items[index], and an out-of-range
 * index throws.
 */
package com.oblerex.friends.ui.contacts

/* Maps a list index to the content type of the item at that index. */
internal class OtherContactsItemContentType(private val contentType: (Any) -> Any?, private val items: List<Any>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
