package com.oblerex.friends.domain.cadence

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Computes a [CadenceStatus] from a target interval and the last contact, counting whole calendar
 * days in [zone]. Contact is due [targetDays] days after the last one: with more than
 * [DUE_SOON_DAYS] days left it is ON_TRACK, with 0..[DUE_SOON_DAYS] left DUE_SOON, past it OVERDUE.
 */
object CadenceRule {

    const val DUE_SOON_DAYS = 3

    fun status(
        targetDays: Int?,
        lastContactAt: Long?,
        now: Long = System.currentTimeMillis(),
        zone: ZoneId = ZoneId.systemDefault(),
    ): CadenceStatus {
        if (targetDays == null || targetDays <= 0) return CadenceStatus.NOT_TRACKED
        if (lastContactAt == null) return CadenceStatus(CadenceState.OVERDUE, targetDays)
        val since = ChronoUnit.DAYS.between(day(lastContactAt, zone), day(now, zone)).toInt().coerceAtLeast(0)
        val left = targetDays - since
        val state = when {
            left < 0 -> CadenceState.OVERDUE
            left <= DUE_SOON_DAYS -> CadenceState.DUE_SOON
            else -> CadenceState.ON_TRACK
        }
        return CadenceStatus(state, targetDays, since, left)
    }

    private fun day(millis: Long, zone: ZoneId): LocalDate = Instant.ofEpochMilli(millis).atZone(zone).toLocalDate()
}
