package com.oblerex.friends.data.dialer

/**
 * Extracts a dialable number from the messy text a user pastes or long-presses in a chat, so only the number is
 * dialled. Intentionally general rather than locale-specific: it maps ALL Unicode decimal digits to ASCII and grabs
 * the first qualifying phone-shaped run. Letters end a run ("CALL 1800-11-8001"), obvious dates are rejected, and
 * digits are never invented or reordered. Pure Kotlin; no Android/libphonenumber dependency.
 */
object PastedNumber {

    private const val MIN_DIGITS = 3            // shorter digit runs are too short to be a reachable number
    const val MAX_LENGTH = 40                   // a longer candidate is a reference/ID, not a number

    /**
     * Returns the dialable number in [text], or null. The first accepted run is stripped to a single `+` (only
     * leading), digits, and the USSD `*` / `#` characters.
     */
    fun extract(text: CharSequence?): String? {
        if (text.isNullOrBlank()) return null
        var input = text.toString().trim()
        // A bare `tel:` URI: drop the scheme and decode percent-escapes before scanning.
        val isTelUri = input.startsWith("tel:", ignoreCase = true)
        if (isTelUri) input = percentDecode(input.substring(4))
        // Runs are checked in order and the first accepted one is returned; later runs are never
        // examined.
        runs(normalize(input)).forEach { run ->
            accept(run)?.let { return it }
        }
        return null
    }

    /** Map every Unicode decimal digit to ASCII `0-9`; bring over full-width `+`, `*`, `#`; pass the rest through. */
    private fun normalize(input: String): String = buildString(input.length) {
        for (ch in input) {
            when {
                ch in '0'..'9' -> append(ch)
                Character.isDigit(ch) -> append(('0'.code + Character.digit(ch, 10)).toChar())
                ch == '\uFF0B' -> append('+')
                ch == '\uFF0A' -> append('*')
                ch == '\uFF03' -> append('#')
                else -> append(ch)
            }
        }
    }

    /**
     * Split [normalized] into candidate runs. Dialable characters extend a run; separators extend a run that has
     * already started; anything else ends it. Trailing separators are trimmed from each run.
     */
    private fun runs(normalized: String): List<String> {
        val runs = ArrayList<String>()
        val current = StringBuilder()

        fun flush() {
            // Separators may follow the last digit, so they are trimmed here: "555-1234 - "
            // becomes "555-1234".
            val run = current.toString().trimEnd { it.isSeparator() }
            if (run.isNotEmpty()) runs.add(run)
            current.clear()
        }

        for (ch in normalized) {
            when {
                // A `+` after digits starts a new number.
                ch == '+' && current.any { it.isDigit() } -> { flush(); current.append(ch) }
                ch.isDialable() -> current.append(ch)
                // Separators before the first dialable character are skipped, so a leading "("
                // never starts a run.
                ch.isSeparator() && current.isNotEmpty() -> current.append(ch)
                else -> flush()
            }
        }
        flush()
        return runs
    }

    private fun accept(run: String): String? {
        // Matching requires the whole run to be a date, so "03-04-26" is rejected but "03-04-26
        // 555" is not.
        if (DATE.matches(run)) return null                       // dates, not a dialable number
        val sb = StringBuilder()
        run.forEach { ch -> when {
            ch == '+' -> if (sb.isEmpty()) sb.append('+')   // only a leading + survives
            ch.isDigit() -> sb.append(ch)
            ch == '*' || ch == '#' -> sb.append(ch)              // dialable USSD / equipment chars
        } }
        val candidate = sb.toString()
        val digits = candidate.count { it.isDigit() }            // Kotlin Char.isDigit() == Unicode decimal digit
        val codes = candidate.any { it == '*' || it == '#' }
        // The length is measured after separators are stripped, so spacing never pushes a number
        // over the limit.
        if (candidate.length > MAX_LENGTH) return null
        // A `*` or `#` lets a single digit through, so "*1#" is accepted while a bare "12" is not.
        return if (digits >= MIN_DIGITS || (codes && digits >= 1)) candidate else null
    }

    private val DATE = Regex("""\d{1,2}[./-]\d{1,2}[./-]\d{2,4}""")  // 12/05/2026 · 03-04-26

    private fun Char.isSeparator(): Boolean =
        this == ' ' || this == '-' || this == '.' || this == '(' || this == ')' || this == '/' ||
            this == '\u00A0' || this == '\u2007' || this == '\u202F' || // NBSP / figure space / narrow no-break space
            this == '\u2009' ||                                         // thin space
            this == '\u2010' || this == '\u2011' ||                     // hyphen / non-breaking hyphen
            this == '\u2012' || this == '\u2013'                        // figure dash / en dash

    /** Digits plus `+`, `*` and `#`. */
    private fun Char.isDialable(): Boolean =
        this.isDigit() || this == '+' || this == '*' || this == '#'

    /** Decode percent-escapes (`%2b` → `+`), leaving any malformed escape as-is. */
    private fun percentDecode(s: String): String = buildString(s.length) {
        var i = 0
        while (i < s.length) {
            val c = s[i]
            // An escape needs two characters after `%`; a non-hex pair leaves the `%` as text,
            // which later ends a run.
            if (c == '%' && i + 2 < s.length) {
                val hex = s.substring(i + 1, i + 3).toIntOrNull(16)
                if (hex != null) {
                    append(hex.toChar())
                    i += 3
                    continue
                }
            }
            append(c)
            i++
        }
    }
}
