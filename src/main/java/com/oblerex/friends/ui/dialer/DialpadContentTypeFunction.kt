/*
 * Adapts a per-match content-type function to the index-based form, so items must stay
 * index-aligned with the list.
 */
package com.oblerex.friends.ui.dialer

/** Maps a row index to the content type of the match at that index. */
internal class DialpadContentTypeFunction(
    private val contentType: (DialpadMatch) -> Any?,
    private val items: List<DialpadMatch>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
