package com.oblerex.friends.ui.dialer

/** Maps a lazy item index to the key of the [ContactSearchResult] at that index. */
internal fun ContactSearchResultKey(key: (Any?) -> Any, items: List<*>): (Int) -> Any =
    { index -> key(items[index]) }
