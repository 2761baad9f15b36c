/*
 * Exercises CallLogReader and CallLogWriter after CallLogStub.install(), plus RecentsRepository
 * built on the reader and BlockedNumberManager gated by the dialer role. The writer is built on
 * the reader. setUp runs before each test, installing the call log and granting call-log
 * permissions before any read or write. Calls are compared after zeroing their ids, since the log
 * assigns its own on insert.
 */
package com.oblerex.friends.phone

import android.Manifest
import android.app.Application
import android.app.role.RoleManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblerex.friends.data.blocking.BlockAvailability
import com.oblerex.friends.data.blocking.BlockedNumberManager
import com.oblerex.friends.data.calllog.CallLogReader
import com.oblerex.friends.data.calllog.CallLogWriter
import com.oblerex.friends.data.calllog.DeviceCall
import com.oblerex.friends.data.dialer.RecentsRepository
import com.oblerex.friends.domain.model.CallType
import com.oblerex.friends.role.DialerRoleManager
import com.oblerex.friends.stubs.BlockedNumbersStub
import com.oblerex.friends.stubs.CallLogStub
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowRoleManager

/** Call history read and written through the call-log stand-in; blocking through the block-list stand-in. */
@RunWith(AndroidJUnit4::class)
class CallLogTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val reader = CallLogReader(app)
    private val writer = CallLogWriter(app, reader)
    /**
     * Captured once, so every timestamp in calls and every cutoff below share the same reference.
     */
    private val now = System.currentTimeMillis()
    private val day = 86_400_000L

    /**
     * The first two are one number in two formats, and the last two another number at 2 and 40
     * days back. The name with a comma and quotes also has to pass the CSV round trip.
     */
    private val calls = listOf(
        DeviceCall(0, "+1 555-123-4567", CallType.OUTGOING, now - 3 * day, 125, "Ada, \"Countess\""),
        DeviceCall(0, "(555) 123-4567", CallType.MISSED, now - day, 0),
        DeviceCall(0, "+44 20 7946 0000", CallType.INCOMING, now - 2 * day, 40, "Bo"),
        DeviceCall(0, "+44 20 7946 0000", CallType.REJECTED, now - 40 * day, 0, "Bo"),
    )

    @Before
    fun setUp() {
        CallLogStub.install()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)
    }

    private fun stripped(list: List<DeviceCall>) = list.map { it.copy(id = 0) }

    @Test
    fun writtenCallsReadBackNewestFirstAndOnlyOnce() {
        // A second insert of the same calls adds nothing, and the returned count says so.
        assertEquals(4, writer.insert(calls))
        assertEquals(0, writer.insert(calls))
        val read = reader.readCalls()
        assertEquals(stripped(calls.sortedByDescending { it.timestampMillis }), stripped(read))
        // A cutoff of now − 2 days keeps the calls at 1 and exactly 2 days back, so the boundary
        // is inclusive.
        assertEquals(2, reader.readCalls(now - 2 * day).size)

        // One number in any formatting.
        assertEquals(listOf(CallType.MISSED, CallType.OUTGOING), reader.callsWith("5551234567").map { it.type })

        // Recents cover the last 30 days and follow deletions.
        val recents = RecentsRepository(app, reader)
        // The rejected call 40 days back falls outside the 30-day window, leaving 3.
        assertEquals(3, runBlocking { recents.recentCalls().first() }.size)
        // read.first() is the newest call, the missed one, so afterwards only the outgoing call
        // matches that number.
        assertEquals(1, writer.delete(listOf(read.first().id)))
        assertEquals(listOf(CallType.OUTGOING), runBlocking { recents.callsWith("+15551234567").first() }.map { it.type })
    }

    @Test
    fun csvBackupRestoresTheSameCalls() {
        writer.insert(calls)
        // exportCsv reports the rows written, and clearAll then empties the log so the import
        // starts from nothing.
        val csv = ByteArrayOutputStream().also { assertEquals(4, reader.exportCsv(it)) }.toByteArray()
        assertEquals(4, writer.clearAll())
        assertTrue(reader.readCalls().isEmpty())

        assertEquals(4, writer.importCsv(ByteArrayInputStream(csv)))
        assertEquals(stripped(calls.sortedByDescending { it.timestampMillis }), stripped(reader.readCalls()))
        // Importing the same file again adds none, since every row is already present.
        assertEquals(0, writer.importCsv(ByteArrayInputStream(csv)))
        // A row with an unknown call type is skipped rather than imported.
        assertEquals(0, writer.importCsv(ByteArrayInputStream("number,type,date,duration,name\n123,NOPE,1,2,x\n".toByteArray())))
    }

    @Test
    fun blockingNeedsThePhoneAppRole() = runBlocking {
        BlockedNumbersStub.install()
        val roles = Shadow.extract<ShadowRoleManager>(app.getSystemService(RoleManager::class.java))
        val blocker = BlockedNumberManager(app, DialerRoleManager(app))
        // Availability follows the role: not available gives UNAVAILABLE, available but not held
        // gives NEEDS_PHONE_APP, and held gives AVAILABLE.
        assertEquals(BlockAvailability.UNAVAILABLE, blocker.availability())
        roles.addAvailableRole(RoleManager.ROLE_DIALER)
        assertEquals(BlockAvailability.NEEDS_PHONE_APP, blocker.availability())
        roles.addHeldRole(RoleManager.ROLE_DIALER)
        assertEquals(BlockAvailability.AVAILABLE, blocker.availability())

        assertFalse(blocker.isBlocked("+1 555 0100"))
        assertTrue(blocker.block("+1 555 0100"))
        assertTrue(blocker.isBlocked("+1 555 0100"))
        assertTrue(blocker.unblock("+1 555 0100"))
        assertFalse(blocker.isBlocked("+1 555 0100"))
        // Unblocking a number that is not blocked reports false.
        assertFalse(blocker.unblock("+1 555 0100"))
    }
}
