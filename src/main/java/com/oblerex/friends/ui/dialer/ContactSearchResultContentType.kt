package com.oblerex.friends.ui.dialer

/** Maps a lazy item index to the content type of the [ContactSearchResult] at that index. */
internal fun ContactSearchResultContentType(contentType: (Any?) -> Any?, items: List<*>): (Int) -> Any? =
    { index -> contentType(items[index]) }
