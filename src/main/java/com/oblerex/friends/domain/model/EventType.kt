package com.oblerex.friends.domain.model

/** Kinds of dated event kept for a person. */
enum class EventType(val label: String) {
    BIRTHDAY("Birthday"),
    WEDDING_ANNIVERSARY("Wedding anniversary"),
}
