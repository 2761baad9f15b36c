package com.oblerex.friends.data.repository

import com.oblerex.friends.data.db.entity.FavouriteContactEntity
import kotlin.math.roundToInt

/** Pure helpers behind the user-orderable favourites list. */
internal object FavouriteOrder {

    /**
     * Bad or equal indices return the same list instance. Example: move([a, b, c], 0, 2) gives [b,
     * c, a].
     */
    fun <T> move(list: List<T>, from: Int, to: Int): List<T> {
        if (from !in list.indices || to !in list.indices || from == to) return list
        val out = list.toMutableList()
        out.add(to, out.removeAt(from))
        return out
    }

    fun dragTarget(from: Int, offsetPx: Float, rowHeightPx: Float, size: Int): Int {
        if (size <= 0 || rowHeightPx <= 0f) return from
        // Rounds to the nearest whole row: from 1, offset 130 px, row 100 px gives 1 slot, so
        // target 2; results are clamped to the list.
        val slots = (offsetPx / rowHeightPx).roundToInt()
        return (from + slots).coerceIn(0, size - 1)
    }

    /**
     * Applies a (possibly partial) ordering of lookup keys to the current rows.
     *
     * Only keys present in the current rows are placed; unknown keys are dropped. Rows the
     * ordering misses follow, sorted by their old position and then by when they were added.
     * Positions are renumbered from zero.
     */
    fun withPositions(
        current: List<FavouriteContactEntity>,
        lookupKeys: List<String>,
    ): List<FavouriteContactEntity> {
        val byKey = current.associateBy { it.lookupKey }
        // distinct places a repeated key once, at its first occurrence.
        val ordered = lookupKeys.distinct().mapNotNull { byKey[it] }
        val placed = ordered.map { it.lookupKey }.toHashSet()
        val unplaced = current.filter { it.lookupKey !in placed }
            .sortedWith(compareBy({ it.position }, { it.addedAt }))
        return (ordered + unplaced).mapIndexed { index, row -> row.copy(position = index) }
    }
}
