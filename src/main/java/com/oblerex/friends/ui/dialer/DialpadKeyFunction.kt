/*
 * Adapts a per-match key function to the index-based form that lazy lists use.
 */
package com.oblerex.friends.ui.dialer

/** Maps a row index to the key of the match at that index. */
internal class DialpadKeyFunction(
    private val key: (DialpadMatch) -> Any,
    private val items: List<DialpadMatch>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
