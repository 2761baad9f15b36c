/*
 * Turns a ContactDetails into vCard 3.0 text and makes a matching .vcf file name. build collects
 * property lines in a fixed order. Free-text values pass through escape and phone types through
 * vCardType. The lines are then joined with CRLF endings. fileName stands apart and reads only the
 * display name.
 */
package com.oblerex.friends.data.contacts

object VCardBuilder {
    fun build(details: ContactDetails): String {
        val lines = mutableListOf(
            "BEGIN:VCARD",
            "VERSION:3.0",
            "FN:${escape(details.displayName)}"
        )
        // The name is split at the first space only, so "Ana Maria Lopez" gives N:Maria
        // Lopez;Ana;;; and a single word becomes the given name with an empty family part.
        val parts = details.displayName.trim().split(" ", limit = 2)
        lines += "N:${escape(parts.getOrNull(1).orEmpty())};${escape(parts.getOrNull(0).orEmpty())};;;"

        // Typed phoneEntries win, and the plain phoneNumbers list is written, all as CELL, only
        // when there are no entries.
        if (details.phoneEntries.isNotEmpty()) {
            details.phoneEntries.forEach { entry ->
                val types = listOfNotNull(entry.type.vCardType(), if (entry.isPrimary) "PREF" else null)
                // A primary mobile entry gives TEL;TYPE=CELL,PREF:number.
                lines += "TEL;TYPE=${types.joinToString(",")}:${escape(entry.number)}"
            }
        } else {
            details.phoneNumbers.forEach { number -> lines += "TEL;TYPE=CELL:${escape(number)}" }
        }
        details.emails.forEach { email -> lines += "EMAIL;TYPE=INTERNET:${escape(email)}" }
        details.organization?.takeIf(String::isNotBlank)?.let { lines += "ORG:${escape(it)}" }
        details.postalAddress?.takeIf(String::isNotBlank)?.let { lines += "ADR:;;${escape(it)};;;;" }
        details.website?.takeIf(String::isNotBlank)?.let { lines += "URL:${escape(it)}" }
        // With a year, April 7 1990 becomes 1990-04-07, and without one it becomes --04-07.
        details.birthday?.let { lines += "BDAY:${it.toProviderString()}" }
        details.notes?.takeIf(String::isNotBlank)?.let { lines += "NOTE:${escape(it)}" }
        lines += "END:VCARD"
        // The postfix gives END:VCARD the same CRLF ending as every other line.
        return lines.joinToString(separator = "\r\n", postfix = "\r\n")
    }

    private fun PhoneType.vCardType(): String = when (this) {
        PhoneType.MOBILE -> "CELL"
        PhoneType.HOME -> "HOME"
        PhoneType.WORK -> "WORK"
        PhoneType.MAIN, PhoneType.OTHER, PhoneType.CUSTOM -> "VOICE"
    }

    /**
     * Backslashes are doubled first so the ones added later are not doubled again, and CRLF goes
     * before a lone LF so it becomes one \n, not two.
     */
    private fun escape(value: String): String = value
        .replace("\\", "\\\\")
        .replace("\r\n", "\\n")
        .replace("\n", "\\n")
        .replace(",", "\\,")
        .replace(";", "\\;")

    fun fileName(displayName: String): String {
        val stem = displayName
            .trim()
            .replace(Regex("[^\\p{L}\\p{M}\\p{N} _-]"), "")
            .trim()
            .replace(Regex("\\s+"), " ")
            .ifBlank { "contact" }
        return "$stem.vcf"
    }
}
