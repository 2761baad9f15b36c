/*
 * Defines the Recents call-type filters, each with its tab label and empty-list text. matches
 * decides whether a call of a given CallType passes the filter.
 */
package com.oblerex.friends.ui.dialer

import com.oblerex.friends.domain.model.CallType

/**
 * Recents-tab call-type filter, with the label shown for it and the message shown when
 * nothing matches.
 */
enum class RecentsFilter(val label: String, val emptyMessage: String) {
    ALL("All", "No calls in the last 30 days."),
    MISSED("Missed", "No missed calls in the last 30 days."),
    INCOMING("Incoming", "No incoming calls in the last 30 days."),
    OUTGOING("Outgoing", "No outgoing calls in the last 30 days.");

    /**
     * The when covers every constant, so adding a filter forces a new branch here. Under any
     * filter except ALL, a CallType not named in that branch returns false.
     */
    fun matches(type: CallType): Boolean = when (this) {
        ALL -> true
        MISSED -> type == CallType.MISSED
        // REJECTED / BLOCKED are calls we *received* and declined, so they belong with the
        // incoming side.
        INCOMING -> type == CallType.INCOMING || type == CallType.REJECTED || type == CallType.BLOCKED
        OUTGOING -> type == CallType.OUTGOING
    }
}
