package com.oblerex.friends.ui.dialer

import com.oblerex.friends.data.db.entity.FavouriteContactEntity
import com.oblerex.friends.domain.model.CallType

/** What the Phone tab shows. [recents] are free of duplicates; the list shows those [filter] matches. */
data class DialerUiState(
    val placeError: String? = null,
    val query: String = "",
    val filter: RecentsFilter = RecentsFilter.ALL,
    val contactResults: List<ContactSearchResult> = emptyList(),
    val recents: List<RecentEntry> = emptyList(),
    val favourites: List<FavouriteContactEntity> = emptyList(),
    /** Contact photo Uris of the favourites, by lookup key. */
    val favouritePhotos: Map<String, String> = emptyMap(),
)

/** A device contact matching the search query. */
data class ContactSearchResult(
    val contactId: Long,
    val displayName: String,
    val primaryNumber: String?,
    val photoRelativePath: String? = null,
    val photoUri: String? = null,
    val isTracked: Boolean = false,
)

/** A search hit shown like a match: no call record behind it. */
fun ContactSearchResult.toRecentEntry(): RecentEntry = RecentEntry(
    primaryNumber.orEmpty(),
    displayName,
    contactId,
    isTracked,
    photoRelativePath,
    photoUri,
    CallType.OUTGOING,
    0L,
    0L,
)
