/*
 * Adapts a per-item key function to an index-based one by looking the item up in items.
 */
package com.oblerex.friends.ui.contacts

/* Maps a list index to the key of the item at that index. */
internal class RecentContactsItemKey(private val key: (Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
