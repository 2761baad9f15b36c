package com.oblerex.friends.ui.navigation

/** The four tabs of the bottom bar, each with the route of its screen. */
enum class TopLevelTab(val route: String, val label: String) {
    PEOPLE("people", "People"),
    CONTACTS("contacts", "Contacts"),
    PHONE("phone", "Phone"),
    YEAR_IN_REVIEW("width", "Width"),
}
