/*
 * Adds one lazy-list item per favourite. Each tile gets its photo from a map keyed by lookup key,
 * plus its own call callback and a shared edit callback.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.oblerex.friends.data.db.entity.FavouriteContactEntity

/**
 * Cells of the favourites strip: each favourite is rendered as a
 * [FavouriteTile] with its photo, if any, looked up by lookup key.
 */
internal fun LazyListScope.favouriteItems(
    favourites: List<FavouriteContactEntity>,
    photoByLookupKey: Map<String, String>,
    onCallFavourite: (FavouriteContactEntity) -> Unit,
    onEdit: () -> Unit,
) {
    // No key is passed, so item identity follows list position. A favourite whose lookup key is
    // missing from the map gets a null photoUri.
    items(favourites) { item ->
        FavouriteTile(
            entry = item,
            photoUri = photoByLookupKey[item.lookupKey],
            onCall = { onCallFavourite(item) },
            onEdit = onEdit,
        )
    }
}
