/*
 * Turns a per-item key function into a lookup by index over items; an out-of-range index throws.
 */
package com.oblerex.friends.ui.people

class ItemKeyLookup(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        return this.key(items[index])
    }
}
