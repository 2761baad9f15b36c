package com.oblerex.friends.data.reachout

import java.util.Locale

/** Builds the international digit string for a typed phone number. */
object ChatNumber {

    /**
     * Returns the international digit string for [raw], or null when it has no digits.
     * [toE164] turns a local number plus a two-letter country iso into E.164.
     */
    fun internationalDigits(
        raw: String,
        countryIso: String?,
        toE164: (String, String?) -> String?,
    ): String? {
        val typed = raw.trim()
        // Keep only ASCII digits.
        val digits = typed.filter { it in '0'..'9' }
        // Input such as a lone "+" or only letters gives null.
        if (digits.isEmpty()) return null

        return when {
            typed.startsWith("+") -> digits
            // A leading 00 international prefix is dropped.
            digits.startsWith("00") && digits.length > 4 -> digits.drop(2)
            // If toE164 returns null or no digits, the plain digits are used without a country
            // code.
            countryIso != null && countryIso.trim().uppercase(Locale.ROOT).length == 2 ->
                toE164(typed, countryIso.trim().uppercase(Locale.ROOT))
                    ?.filter { it in '0'..'9' }
                    ?.takeIf { it.isNotEmpty() }
                ?: digits
            else -> digits
        }
    }
}
