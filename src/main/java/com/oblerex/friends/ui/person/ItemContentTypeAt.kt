/*
 * Turns a per-item content-type function into an index lookup; an index outside items throws.
 */
package com.oblerex.friends.ui.person

internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
