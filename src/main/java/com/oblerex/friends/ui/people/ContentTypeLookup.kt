/*
 * Maps a grid index to a content type by applying contentType to items[index].
 */
package com.oblerex.friends.ui.people

class ContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return this.contentType(items[index])
    }
}
