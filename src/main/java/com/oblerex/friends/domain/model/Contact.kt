package com.oblerex.friends.domain.model

/** Values shared by everything that reads a contact's check-in cadence. */
object Contact {
    /** Cadence value meaning "not tracked": no check-in reminders for the contact. */
    const val CADENCE_OFF = -1
}
