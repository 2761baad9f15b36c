/*
 * Checks the cadence rule, which turns a target interval in days and the time of last contact into
 * a state with day counts. It also checks the call rule that decides which calls count as contact.
 * Every instant is built and read in UTC, so calendar-day counting never depends on the machine's
 * time zone.
 */
package com.oblerex.friends.data

import com.oblerex.friends.domain.cadence.CadenceRule
import com.oblerex.friends.domain.cadence.CadenceState
import com.oblerex.friends.domain.cadence.CadenceState.DUE_SOON
import com.oblerex.friends.domain.cadence.CadenceState.NOT_TRACKED
import com.oblerex.friends.domain.cadence.CadenceState.ON_TRACK
import com.oblerex.friends.domain.cadence.CadenceState.OVERDUE
import com.oblerex.friends.domain.model.CallContactRule
import com.oblerex.friends.domain.model.CallType
import java.time.LocalDateTime
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CadenceRuleTest {
    /**
     * A fixed noon instant, so whole-day steps back from it land at noon on an earlier date and
     * stay clear of any day boundary.
     */
    private val now = at(2024, 6, 20, 12, 0)

    private fun at(y: Int, m: Int, d: Int, h: Int, min: Int) =
        LocalDateTime.of(y, m, d, h, min).toInstant(ZoneOffset.UTC).toEpochMilli()

    /**
     * Steps back in whole 24-hour blocks, so daysAgo(7) is noon on 13 June, seven calendar days
     * before now.
     */
    private fun daysAgo(days: Long) = now - days * 86_400_000L

    /**
     * Only the state is compared here; the full status is read directly where daysSinceContact and
     * daysUntilDue are checked.
     */
    private fun state(target: Int?, last: Long?, nowAt: Long = now): CadenceState =
        CadenceRule.status(target, last, nowAt, ZoneOffset.UTC).state

    @Test
    fun notTrackedWithoutPositiveTarget() {
        assertEquals(NOT_TRACKED, state(null, daysAgo(1)))
        assertEquals(NOT_TRACKED, state(0, daysAgo(1)))
        assertEquals(NOT_TRACKED, state(-3, null))
    }

    @Test
    fun neverContactedIsOverdue() {
        assertEquals(OVERDUE, state(10, null))
    }

    @Test
    fun boundariesBetweenStates() {
        // Target 10 days; DUE_SOON covers the last 3 days before due and the due day itself.
        assertEquals(ON_TRACK, state(10, now))
        // Six days since contact leaves four until due, one more than the three-day window.
        assertEquals(ON_TRACK, state(10, daysAgo(6)))
        // Seven days leaves exactly three until due, the first DUE_SOON day.
        assertEquals(DUE_SOON, state(10, daysAgo(7)))
        assertEquals(DUE_SOON, state(10, daysAgo(10)))
        // Eleven days is one day past the target.
        assertEquals(OVERDUE, state(10, daysAgo(11)))
        val s = CadenceRule.status(10, daysAgo(12), now, ZoneOffset.UTC)
        assertEquals(12, s.daysSinceContact)
        // daysUntilDue is the target minus the days since contact, 10 - 12 = -2, so it goes
        // negative once overdue.
        assertEquals(-2, s.daysUntilDue)
    }

    @Test
    fun countsCalendarDays() {
        // 23:59 the day before to 00:01 is one day, whatever the hours between.
        val last = at(2024, 6, 9, 23, 59)
        // 9 June to 19 June is ten calendar days, the due day itself, although only 9 days and 2
        // minutes have passed.
        assertEquals(DUE_SOON, state(10, last, at(2024, 6, 19, 0, 1)))
        // One calendar day later is eleven days, so it is overdue.
        assertEquals(OVERDUE, state(10, last, at(2024, 6, 20, 0, 1)))
    }

    @Test
    fun callContactRule() {
        // Incoming calls count from three seconds up, so two seconds is too short.
        assertFalse(CallContactRule.countsAsContact(CallType.INCOMING, 2))
        assertTrue(CallContactRule.countsAsContact(CallType.INCOMING, 3))
        assertTrue(CallContactRule.countsAsContact(CallType.OUTGOING, 60))
        // An unknown duration never counts, even for an outgoing call.
        assertFalse(CallContactRule.countsAsContact(CallType.OUTGOING, null))
        // Missed and rejected calls never count, whatever their duration.
        assertFalse(CallContactRule.countsAsContact(CallType.MISSED, 60))
        assertFalse(CallContactRule.countsAsContact(CallType.REJECTED, 60))
    }
}
