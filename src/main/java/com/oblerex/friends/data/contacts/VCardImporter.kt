/*
 * Reads vCard (.vcf) files, 2.1 to 4.0, into ContactDetails and writes them to the device contacts
 * through ContactWriter. A contact one of whose numbers is already on the device is skipped. Files
 * over MAX_BYTES are refused with VCardTooLargeException.
 */
package com.oblerex.friends.data.contacts

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** How many contacts an import wrote, and how many it left out because their numbers exist. */
data class VCardImportResult(val imported: Int, val skipped: Int)

/**
 * Reads the capped file, parses it, then writes each card whose numbers are new through
 * ContactWriter.
 */
@Singleton
class VCardImporter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val writer: ContactWriter,
) {
    /** Imports every contact of the vCard file at [uri]; throws IOException (or its subclass) on failure. */
    suspend fun import(uri: Uri): VCardImportResult = withContext(Dispatchers.IO) {
        // A null stream becomes IOException; use closes the stream on every exit.
        val bytes = (context.contentResolver.openInputStream(uri) ?: throw IOException("Couldn't open the file")).use { input ->
            // Reads one byte past the limit at most, so a huge file is never loaded whole.
            val out = java.io.ByteArrayOutputStream()
            val buffer = ByteArray(64 * 1024)
            while (out.size() <= MAX_BYTES) {
                // Asks for at most MAX_BYTES + 1 minus what is held, so reading stops at MAX_BYTES
                // + 1: with 4,990,000 bytes held it asks for 10,001.
                val n = input.read(buffer, 0, minOf(buffer.size, MAX_BYTES + 1 - out.size()))
                if (n < 0) break
                out.write(buffer, 0, n)
            }
            out.toByteArray()
        }
        // Only a total of MAX_BYTES + 1 exceeds the limit; the message shows 5_000_000 / 1_000_000
        // = 5 MB.
        if (bytes.size > MAX_BYTES) throw VCardTooLargeException("This file is too large to import (over ${MAX_BYTES / 1_000_000} MB)")
        val cards = parse(String(bytes, Charsets.UTF_8))
        // Match keys of the device's numbers; a failing read here is not caught and ends the
        // import.
        val existing = ContactsReader(context).readAll().flatMap { it.phoneNumbers }.map(::phoneKey).toMutableSet()
        var imported = 0
        cards.forEach { card ->
            val keys = card.phoneNumbers.map(::phoneKey).filter(String::isNotEmpty)
            // A card is skipped when any of its numbers is on the device or in an earlier card of
            // this file; a card whose numbers have no digits has no keys and is written.
            if (keys.any { it in existing }) return@forEach
            writer.insert(card)
            existing += keys
            imported++
        }
        // Parse has already dropped cards with neither name nor number, so skipped counts only
        // number clashes: 10 cards with 3 clashes give (7, 3).
        VCardImportResult(imported, cards.size - imported)
    }

    /** The contacts of a vCard text; cards without a name or number are left out. */
    fun parse(text: String): List<ContactDetails> {
        // Unfolds lines: a line break followed by a space or tab is removed together with that
        // character, joining "NOTE:ab" and " cd" into "NOTE:abcd".
        val lines = text.replace("\r\n", "\n").replace("\n ", "").replace("\n\t", "").split("\n")
        val cards = mutableListOf<ContactDetails>()
        var card: ContactDetails? = null
        var structuredName = ""
        for (line in lines) {
            // The first colon outside double quotes ends the property head, so quoted parameters
            // may hold colons; lines without one are skipped.
            val colon = indexOfUnquoted(line, ':')
            if (colon < 0) continue
            val head = line.substring(0, colon).split(';')
            // "item1.tel" gives "TEL"; without a dot the whole head stays.
            val name = head[0].substringAfter('.').uppercase()
            // "TYPE=cell,voice" gives CELL and VOICE; a 2.1 bare "PREF" has no '=' and stays PREF.
            val params = head.drop(1).flatMap { it.substringAfter('=').split(',') }.map { it.uppercase().trim('"') }
            val value = line.substring(colon + 1)
            // Starts a blank card and clears the N name; a card still open is dropped.
            if (name == "BEGIN" && value.equals("VCARD", true)) {
                card = ContactDetails(displayName = "")
                structuredName = ""
                continue
            }
            val current = card ?: continue
            // FN, URL and NOTE keep the last value seen, TEL and EMAIL append, and other
            // properties leave the card unchanged.
            card = when (name) {
                "END" -> {
                    // The name falls back from FN to the N name to the first number; a card with
                    // none of these is not added.
                    val named = current.displayName.ifBlank { structuredName }
                    if (named.isNotBlank() || current.phoneEntries.isNotEmpty()) {
                        cards += current.copy(displayName = named.ifBlank { current.phoneEntries.first().number })
                    }
                    null
                }
                "FN" -> current.copy(displayName = unescape(value).trim())
                "N" -> {
                    val parts = splitUnescaped(value)
                    // Family;given;additional;prefix;suffix becomes prefix given additional family
                    // suffix: "Doe;Jane;;Dr.;" gives "Dr. Jane Doe". It is kept apart so FN wins
                    // even if FN comes first.
                    structuredName = listOf(parts.getOrNull(3), parts.getOrNull(1), parts.getOrNull(2), parts.getOrNull(0), parts.getOrNull(4))
                        .filterNot { it.isNullOrBlank() }.joinToString(" ")
                    current
                }
                "TEL" -> {
                    // A tel: URI prefix is removed; the PREF parameter marks the number primary.
                    val entry = PhoneEntry(unescape(value).removePrefix("tel:").trim(), phoneType(params), isPrimary = "PREF" in params)
                    current.copy(phoneEntries = current.phoneEntries + entry, phoneNumbers = current.phoneNumbers + entry.number)
                }
                "EMAIL" -> current.copy(emails = current.emails + unescape(value).trim())
                "ORG" -> current.copy(organization = splitUnescaped(value).filter(String::isNotBlank).joinToString(", "))
                "ADR" -> current.copy(postalAddress = splitUnescaped(value).filter(String::isNotBlank).joinToString(", "))
                "URL" -> current.copy(website = unescape(value).trim())
                "BDAY" -> current.copy(birthday = ContactDate.parse(value))
                "ANNIVERSARY" -> current.copy(anniversary = ContactDate.parse(value))
                "NOTE" -> current.copy(notes = unescape(value))
                else -> current
            }
        }
        return cards
    }

    /**
     * The first match in this order wins, so "HOME,CELL" gives MOBILE; a number with no type also
     * gives MOBILE.
     */
    private fun phoneType(params: List<String>): PhoneType = when {
        "CELL" in params -> PhoneType.MOBILE
        "HOME" in params -> PhoneType.HOME
        "WORK" in params -> PhoneType.WORK
        "MAIN" in params -> PhoneType.MAIN
        params.any { it in setOf("VOICE", "FAX", "PAGER", "OTHER") } -> PhoneType.OTHER
        else -> PhoneType.MOBILE
    }

    /**
     * Each double quote flips the quoted state; returns the index of the first unquoted [char], or
     * -1.
     */
    private fun indexOfUnquoted(line: String, char: Char): Int {
        var quoted = false
        line.forEachIndexed { i, c ->
            if (c == '"') quoted = !quoted else if (c == char && !quoted) return i
        }
        return -1
    }

    /** Splits a structured value at its unescaped ';' and unescapes each part. */
    private fun splitUnescaped(value: String): List<String> {
        val parts = mutableListOf<String>()
        val part = StringBuilder()
        var i = 0
        while (i < value.length) {
            val c = value[i]
            when {
                // An escaped pair is copied whole, so "a\;b;c" splits into "a;b" and "c".
                c == '\\' && i + 1 < value.length -> { part.append(c).append(value[i + 1]); i++ }
                c == ';' -> { parts += unescape(part.toString()); part.clear() }
                else -> part.append(c)
            }
            i++
        }
        parts += unescape(part.toString())
        return parts
    }

    private fun unescape(value: String): String {
        val out = StringBuilder()
        var i = 0
        while (i < value.length) {
            val c = value[i]
            if (c == '\\' && i + 1 < value.length) {
                // \n or \N becomes a line break; other escaped characters stay as themselves, so
                // "\," gives ",".
                val next = value[++i]
                out.append(if (next == 'n' || next == 'N') '\n' else next)
            } else {
                out.append(c)
            }
            i++
        }
        return out.toString()
    }

    companion object {
        /** The largest file an import reads: 5 MB. */
        const val MAX_BYTES = 5_000_000
    }
}
