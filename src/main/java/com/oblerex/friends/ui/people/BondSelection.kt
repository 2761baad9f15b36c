/*
 * Holds an immutable selection, where every operation returns a new copy that the caller must
 * store in place of the old one.
 */
package com.oblerex.friends.ui.people

/** A multi-selection of item ids. */
data class BondSelection(val ids: Set<Long> = emptySet()) {
    val active: Boolean get() = ids.isNotEmpty()
    val count: Int get() = ids.size

    /** Flips membership of [id]. */
    fun toggle(id: Long): BondSelection = copy(ids = if (id in ids) ids - id else ids + id)

    /** Selects every id in [shown], or clears the selection if they're all already selected. */
    fun selectAll(shown: Collection<Long>): BondSelection =
        if (shown.isNotEmpty() && ids.containsAll(shown)) BondSelection() else copy(ids = ids + shown)

    /** Drops selected ids no longer among the [shown] set. */
    fun keepOnly(shown: Collection<Long>): BondSelection = copy(ids = ids.intersect(shown.toSet()))
}
