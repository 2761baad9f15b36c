/*
 * Holds two stateless helpers for the Recents list. One removes repeated call-log entries; the
 * other builds a row key that stays distinct even for rows without an id.
 */
package com.oblerex.friends.ui.dialer

import com.oblerex.friends.data.calllog.DeviceCall

/**
 * Helpers behind the Recents list rendering.
 *
 * - [withoutDuplicates] collapses repeat copies of the same call so they don't show up as
 *   identical rows.
 * - [key] is the stable composite key given to each row. Most rows have the call id; rows
 *   without one fall back to (index, timestamp, number) so the key is still unique.
 */
object RecentsList {

    /**
     * Drops an entry when an earlier one already has the same timestamp, number, call type
     * and duration. Preserves input order.
     */
    fun withoutDuplicates(calls: List<DeviceCall>): List<DeviceCall> {
        // Each call becomes a four-element list, and list equality decides what counts as a
        // repeat. add returns false for a repeat, so filterTo drops it and the first copy stays.
        // For example, two entries with the same millisecond, number, type and 42 seconds keep
        // only the first.
        val seen = HashSet<List<Any>>()
        return calls.filterTo(ArrayList()) { c ->
            seen.add(c.sameCallKey())
        }
    }

    /**
     * The stable composite key for a Recents row. A real call is keyed by its call-log id,
     * prefixed with `call-`. Rows without an id carry their position — the index
     * disambiguates rows that share a timestamp and even a number.
     */
    fun key(entry: RecentEntry, index: Int): Any =
        if (entry.id != 0L) "call-${entry.id}"
        else "row-$index-${entry.timestampMillis}-${entry.number}"
}
