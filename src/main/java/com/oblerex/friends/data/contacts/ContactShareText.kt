/*
 * The plain-text form of a contact for sharing: the name, then one "Label: number" line per phone
 * (the primary one first), then the e-mail addresses.
 */
package com.oblerex.friends.data.contacts

object ContactShareText {
    fun build(details: ContactDetails, label: (PhoneEntry) -> String): String {
        val lines = mutableListOf(details.displayName.trim())
        if (details.phoneEntries.isNotEmpty()) {
            details.phoneEntries.sortedByDescending { it.isPrimary }.forEach { lines += "${label(it)}: ${it.number}" }
        } else {
            lines += details.phoneNumbers
        }
        lines += details.emails
        return lines.joinToString("\n")
    }
}
