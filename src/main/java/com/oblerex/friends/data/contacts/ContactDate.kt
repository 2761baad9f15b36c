/*
 * A month/day date of a device contact (birthday, anniversary), with the year when it is known.
 * The provider stores it as "yyyy-MM-dd" or "--MM-dd"; vCards may also use the forms without dashes.
 */
package com.oblerex.friends.data.contacts

import com.oblerex.friends.data.db.entity.EventEntity
import com.oblerex.friends.domain.model.EventType

data class ContactDate(val month: Int, val day: Int, val year: Int? = null) {
    /** The provider's START_DATE form: 1990-04-07, or --04-07 without a year. */
    fun toProviderString(): String =
        if (year != null) "%04d-%02d-%02d".format(year, month, day) else "--%02d-%02d".format(month, day)

    companion object {
        private val FORMS = listOf(
            Regex("""(\d{4})-(\d{1,2})-(\d{1,2}).*"""),
            Regex("""(\d{4})(\d{2})(\d{2})"""),
            Regex("""--(\d{1,2})-?(\d{2})"""),
        )

        /** Null for anything that is not one of the date forms or not a real month/day. */
        fun parse(value: String?): ContactDate? {
            val text = value?.trim() ?: return null
            for (form in FORMS) {
                val groups = form.matchEntire(text)?.groupValues?.drop(1)?.map { it.toInt() } ?: continue
                val date = if (groups.size == 3) ContactDate(groups[1], groups[2], groups[0]) else ContactDate(groups[0], groups[1])
                return date.takeIf { it.month in 1..12 && it.day in 1..31 }
            }
            return null
        }
    }
}

/**
 * The date fields copy over unchanged, and personId is always 0 here.
 */
internal fun ContactDate.toEvent(type: EventType) = EventEntity(
    personId = 0,
    type = type,
    dateMonth = month,
    dateDay = day,
    dateYear = year,
)
