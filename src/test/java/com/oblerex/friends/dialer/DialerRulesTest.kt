/*
 * Plain JUnit tests, with no Robolectric, that pass literal inputs to the dialer's helper objects
 * and compare exact outputs. The cases cover normalising, filtering, ordering and resolving,
 * including blank, oversized and out-of-range input.
 */
package com.oblerex.friends.dialer

import com.oblerex.friends.data.calllog.DeviceCall
import com.oblerex.friends.data.db.entity.FavouriteContactEntity
import com.oblerex.friends.data.dialer.DialCodes
import com.oblerex.friends.data.dialer.PastedNumber
import com.oblerex.friends.data.reachout.ChatNumber
import com.oblerex.friends.data.repository.FavouriteOrder
import com.oblerex.friends.domain.model.CallType
import com.oblerex.friends.ui.dialer.CallTarget
import com.oblerex.friends.ui.dialer.RecentEntry
import com.oblerex.friends.ui.dialer.RecentsFilter
import com.oblerex.friends.ui.dialer.RecentsList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone side's rules: pasted and chat numbers, dial codes, recents filtering, favourite order, call targets. */
class DialerRulesTest {

    @Test
    fun pastedNumberTakesTheFirstPhoneShapedRunOnly() {
        // The leading + and the bracketed 0 are kept, and the trailing 6 is not part of the run.
        assertEquals("+4402079460018", PastedNumber.extract("Ring me on +44 (0)20 7946 0018 after 6"))
        assertEquals("1800118001", PastedNumber.extract("CALL 1800-11-8001 NOW"))
        // Non-ASCII decimal digits come back as ASCII.
        assertEquals("0123456", PastedNumber.extract("\u0660\u0661\u0662\u0663\u0664\u0665\u0666"))
        // A tel: URI with a percent-encoded plus sign is decoded to a leading +.
        assertEquals("+15551234", PastedNumber.extract("tel:%2B1-555-1234"))
        assertEquals("*1#", PastedNumber.extract("*1#"))
        // The date is skipped, so the first phone-shaped run comes after it.
        assertEquals("5551234", PastedNumber.extract("12/05/2026 then 555 1234"))
        assertNull(PastedNumber.extract("12/05/2026"))
        // A short run like 12 is not taken as a number.
        assertNull(PastedNumber.extract("room 12"))
        assertNull(PastedNumber.extract("  "))
        // One digit over MAX_LENGTH gives null rather than a truncated number.
        assertNull(PastedNumber.extract("1".repeat(PastedNumber.MAX_LENGTH + 1)))
    }

    @Test
    fun chatNumberIsInternationalDigits() {
        // A formatter that never answers, so only the number's own prefix can make it
        // international.
        val noE164: (String, String?) -> String? = { _, _ -> null }
        assertEquals("447700900123", ChatNumber.internationalDigits("+44 7700 900123", null, noE164))
        // A 00 prefix counts as international whatever the region.
        assertEquals("447700900123", ChatNumber.internationalDigits("0044 7700 900123", "de", noE164))
        // The region is trimmed and upper-cased before the lookup, which then supplies the
        // international form.
        assertEquals("447700900123", ChatNumber.internationalDigits("07700 900123", " gb ") { _, iso -> if (iso == "GB") "+44 7700 900123" else null })
        // With no lookup result, a national number keeps its national digits.
        assertEquals("07700900123", ChatNumber.internationalDigits("07700 900123", "GB", noE164))
        // The lookup's +1 answer is not used here, and the national digits come back.
        assertEquals("07700900123", ChatNumber.internationalDigits("07700 900123", "GBR") { _, _ -> "+1" })
        // A lone plus sign has no digits, so the result is null.
        assertNull(ChatNumber.internationalDigits("+", "GB", noE164))
    }

    @Test
    fun dialCodesTellCodesFromNumbers() {
        // Surrounding spaces are ignored, and only the digits between *#*# and #*#* are returned.
        assertEquals("4636", DialCodes.serviceCode(" *#*#4636#*#* "))
        // A missing closing star means no service code.
        assertNull(DialCodes.serviceCode("*#*#4636#*#"))
        // *#06# is not this secret-code shape, though isCode still accepts it below.
        assertNull(DialCodes.serviceCode("*#06#"))
        assertTrue(DialCodes.isCode("*#06#"))
        assertTrue(DialCodes.isCode("#31#5551234"))
        // A trailing # alone is enough to make input a code.
        assertTrue(DialCodes.isCode("12#"))
        assertFalse(DialCodes.isCode("+44 7700 900123"))
    }

    @Test
    fun recentsFilterAndDuplicates() {
        // Maps each filter to the set of call types it accepts.
        val byFilter = RecentsFilter.entries.associateWith { f -> CallType.entries.filter(f::matches).toSet() }
        assertEquals(CallType.entries.toSet(), byFilter[RecentsFilter.ALL])
        assertEquals(setOf(CallType.MISSED), byFilter[RecentsFilter.MISSED])
        // Incoming also covers rejected and blocked calls.
        assertEquals(setOf(CallType.INCOMING, CallType.REJECTED, CallType.BLOCKED), byFilter[RecentsFilter.INCOMING])
        assertEquals(setOf(CallType.OUTGOING), byFilter[RecentsFilter.OUTGOING])

        val a = DeviceCall(1, "555", CallType.INCOMING, 1_000, 42)
        val copy = a.copy(id = 2)
        val otherType = a.copy(id = 3, type = CallType.MISSED)
        val b = DeviceCall(4, "556", CallType.OUTGOING, 900, 0)
        // A copy differing only in id is dropped, while the same call with another type stays.
        assertEquals(listOf(a, otherType, b), RecentsList.withoutDuplicates(listOf(a, copy, otherType, b)))

        val row = entry(number = "555", id = 7)
        // A row with an id is keyed by it, and the index is ignored.
        assertEquals("call-7", RecentsList.key(row, 3))
        val noId = row.copy(id = 0)
        // Without an id the index goes into the key, keeping keys distinct.
        assertTrue(RecentsList.key(noId, 0) != RecentsList.key(noId, 1))
    }

    @Test
    fun favouriteOrder() {
        // Moving index 0 to index 2 shifts b and c up one place.
        assertEquals(listOf("b", "c", "a"), FavouriteOrder.move(listOf("a", "b", "c"), 0, 2))
        val same = listOf("a", "b")
        // An out-of-range target returns the very same list instance.
        assertSame(same, FavouriteOrder.move(same, 0, 5))
        // Dragging row 1 by 130 with 100-tall rows lands on row 2.
        assertEquals(2, FavouriteOrder.dragTarget(1, 130f, 100f, 3))
        // A drag far above the list is clamped to row 0.
        assertEquals(0, FavouriteOrder.dragTarget(1, -500f, 100f, 3))
        // A zero row height leaves the row where it is.
        assertEquals(1, FavouriteOrder.dragTarget(1, 500f, 0f, 3))

        fun fav(key: String, position: Int, addedAt: Long) = FavouriteContactEntity(key, 1, key, "555", position, addedAt)
        val rows = listOf(fav("a", 0, 1), fav("b", 1, 2), fav("c", 1, 1), fav("d", 3, 0))
        // The saved order puts d then b first. The unknown x and the repeated d are ignored, and
        // the remaining rows follow by stored position, a (0) before c (1).
        val ordered = FavouriteOrder.withPositions(rows, listOf("d", "x", "b", "d"))
        assertEquals(listOf("d", "b", "a", "c"), ordered.map { it.lookupKey })
        // Positions are renumbered from 0 to match the new order.
        assertEquals(listOf(0, 1, 2, 3), ordered.map { it.position })
    }

    @Test
    fun callTargetResolution() {
        val call = entry(number = "555-0100", id = 9, contactId = 1)
        // A row with a call id dials its own number, even when the contact has others.
        assertEquals(CallTarget.Direct("555-0100"), CallTarget.resolve(call, listOf("555-0100", "555-0200")))

        val hit = entry(number = "555-0100", id = 0, contactId = 1, name = "Ana")
        // A search hit with no id asks which number to use. The blank entry and the other spelling
        // of 555-0100 are dropped, and the first spelling is kept.
        assertEquals(
            CallTarget.Pick("Ana", listOf("555-0100", "555-0200")),
            CallTarget.resolve(hit, listOf("555-0100", "555 0100", "555-0200", " ")),
        )
        // When all numbers are one once formatting is ignored, the first is dialled as written.
        assertEquals(CallTarget.Direct("555 0100"), CallTarget.resolve(hit, listOf("555 0100", "5550100")))
        // With no contact numbers, the row's own number is dialled.
        assertEquals(CallTarget.Direct("555-0100"), CallTarget.resolve(hit, emptyList()))
    }

    /**
     * Only number, name, contact id and id vary; the other fields are fixed, with an outgoing
     * type.
     */
    private fun entry(number: String, id: Long, contactId: Long? = null, name: String? = null) =
        RecentEntry(number, name, contactId, false, null, null, CallType.OUTGOING, 100L, id)
}
