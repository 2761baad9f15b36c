/*
 * Adapts a per-item key function to an index-based one by looking the item up in items: for index
 * i it returns key(items[i]), so key sees items and never indexes. Both contact lists use it.
 */
package com.oblerex.friends.ui.contacts

/* Maps a list index to the key of the item at that index. */
internal class ImportContactsItemKey(private val key: (Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
