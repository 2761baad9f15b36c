package com.oblerex.friends.domain.model

/** Kind of a timeline entry (a check-in with a person). */
enum class InteractionType(val label: String) {
    CALL("Call"),
    MESSAGE("Message"),
    MEETUP("Meet-up"),
    /** An event (e.g. a birthday) marked as wished. */
    WISH("Wished"),
    OTHER("Other"),
}
