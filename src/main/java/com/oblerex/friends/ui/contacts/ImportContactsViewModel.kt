/*
 * Holds a 90-day window in milliseconds and a conversion from ContactDate to EventEntity.
 */
package com.oblerex.friends.ui.contacts

import com.oblerex.friends.data.contacts.ContactDate
import com.oblerex.friends.data.db.entity.EventEntity
import com.oblerex.friends.domain.model.EventType

import java.util.concurrent.TimeUnit

/**
 * 90 × 86,400,000 = 7,776,000,000 ms, which is beyond Int range and so is a Long.
 */
private val RECENT_WINDOW_MILLIS = TimeUnit.DAYS.toMillis(90)

/**
 * The date fields copy over unchanged, and personId is always 0 here.
 */
private fun ContactDate.toEvent(type: EventType) = EventEntity(
    personId = 0,
    type = type,
    dateMonth = month,
    dateDay = day,
    dateYear = year,
)
