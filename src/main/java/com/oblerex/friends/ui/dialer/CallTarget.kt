package com.oblerex.friends.ui.dialer

/** What a tap on a row dials: one number at once, or a choice among a contact's numbers. */
sealed class CallTarget {
    data class Direct(val number: String) : CallTarget()

    data class Pick(val displayName: String, val numbers: List<String>) : CallTarget()

    companion object {
        /**
         * A call-log row dials the number it was called on. Otherwise the contact's numbers decide
         * (the same number written differently counts once): several open a picker, one dials,
         * none falls back to the entry's own number.
         */
        fun resolve(entry: RecentEntry, contactNumbers: List<String>): CallTarget {
            if (entry.id != 0L && entry.number.isNotBlank()) return Direct(entry.number)
            val distinct = contactNumbers.filter { it.isNotBlank() }
                .distinctBy { n -> n.filter { it.isDigit() || it == '+' }.ifEmpty { n } }
            return when {
                distinct.size > 1 -> Pick(entry.displayName ?: entry.number, distinct)
                distinct.size == 1 -> Direct(distinct.single())
                else -> Direct(entry.number)
            }
        }
    }
}
