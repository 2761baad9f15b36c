package com.oblerex.friends.data.dialer

import android.content.ComponentName
import android.telecom.PhoneAccountHandle

/** Normalisation and encode/decode for SIM-memory storage keys and values. */
object SimMemoryKeys {

    /** Number of trailing digits kept for a [numberKey]. */
    private const val SUFFIX_DIGITS = 9

    /** Minimum digits that must remain for a number to be worth storing at all. */
    private const val MIN_DIGITS = 3

    /**
     * A stable storage key for [number]: digits only (no spaces, dashes, parentheses, or a leading
     * `+`), then the last [SUFFIX_DIGITS] of them. Returns null when too few digits remain to be
     * meaningful (shorter than [MIN_DIGITS]) - the caller then simply does not remember anything.
     */
    fun numberKey(number: String): String? {
        // Example: "+1 555-123-4567" and "(555) 123-4567" both give "551234567".
        val digits = number.filter { it.isDigit() }.takeLast(SUFFIX_DIGITS)
        return digits.takeIf { it.length >= MIN_DIGITS }
    }

    /** Encodes a [PhoneAccountHandle] as a single newline-separated `component` + "\n" + `id` string. */
    fun encode(handle: PhoneAccountHandle): String =
        handle.componentName.flattenToString() + SEPARATOR + handle.id

    /** Decodes the [encode] format back to a [PhoneAccountHandle], or null if [value] is malformed. */
    fun decode(value: String): PhoneAccountHandle? {
        val separatorIndex = value.indexOf(SEPARATOR)
        // Rejects -1 (no separator) and 0 (empty component part).
        if (separatorIndex <= 0) return null
        val component = ComponentName.unflattenFromString(value.substring(0, separatorIndex)) ?: return null
        // Everything after the first newline is the id, so an id containing a newline still
        // decodes intact.
        return PhoneAccountHandle(component, value.substring(separatorIndex + 1))
    }

    /**
     * flattenToString output contains '/', so the separator must differ from it.
     */
    private const val SEPARATOR = '\n'
}
