/*
 * Maps a grid index to a content type by applying contentType to items[index].
 */
package com.oblerex.friends.ui.people

class ContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return this.contentType(items[index])
    }
}
