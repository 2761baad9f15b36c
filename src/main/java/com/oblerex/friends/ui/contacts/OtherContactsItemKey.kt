/*
 * Index-to-key adapter: for index i it returns key(items[i]), so key sees items and never indexes.
 */
package com.oblerex.friends.ui.contacts

/* Maps a list index to the key of the item at that index. */
internal class OtherContactsItemKey(private val key: (Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
