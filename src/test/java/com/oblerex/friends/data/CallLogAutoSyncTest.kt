/*
 * Drives call-log syncing against a stubbed call-log provider, using the app's own Hilt singleton
 * component for the repositories, the DAO and the sync object. Calls are inserted as raw call-log
 * rows with varied number formatting. Sync must match them to tracked people, keep only calls that
 * count as contact, and write each one to the timeline once. A later insert checks that the
 * observer the app started imports a new call with no explicit sync.
 */
package com.oblerex.friends.data

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.os.Looper
import android.provider.CallLog.Calls
import androidx.test.core.app.ApplicationProvider
import com.oblerex.friends.FriendsApplication_HiltComponents
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.domain.model.CallType
import com.oblerex.friends.domain.model.InteractionType
import com.oblerex.friends.stubs.CallLogStub
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallLogAutoSyncTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Reads the application's generated singleton component, so the test gets the same instances
     * the app wires up.
     */
    private val app = (context as GeneratedComponentManager<*>).generatedComponent() as FriendsApplication_HiltComponents.SingletonC
    /**
     * A fixed base time; every inserted call is offset from it, which keeps the expected
     * occurredAt values exact.
     */
    private val t0 = 1_700_000_000_000L

    @Before
    fun setUp() {
        // The stub has to be in place before anything inserts into or reads the call-log URI.
        CallLogStub.install()
        shadowOf(context).grantPermissions(Manifest.permission.READ_CALL_LOG)
    }

    /**
     * Writes one row the way the system call log stores it, using each CallType's own call-log
     * type code.
     */
    private fun call(number: String, type: CallType, at: Long, seconds: Long) {
        context.contentResolver.insert(
            Calls.CONTENT_URI,
            ContentValues().apply {
                put(Calls.NUMBER, number)
                put(Calls.TYPE, type.callLogType)
                put(Calls.DATE, at)
                put(Calls.DURATION, seconds)
            },
        )
    }

    /**
     * Reads every timeline row; runBlocking lets the polling loop below call it synchronously.
     */
    private fun calls() = runBlocking { app.timelineDao().getAll() }

    @Test
    fun newCallsWithTrackedPeopleReachTheTimelineOnce() = runBlocking {
        val people = app.peopleRepository()
        val ada = people.addPerson(PersonEntity(displayName = "Ada"), listOf(PhoneNumberEntity(number = "+1 555-123-4567")))
        people.addPerson(PersonEntity(displayName = "Bob"), listOf(PhoneNumberEntity(number = "555 000 1111")))

        // Written differently from Ada's saved number, so matching must see through punctuation
        // and the +1 prefix.
        call("(555) 123-4567", CallType.INCOMING, t0, 60) // counts
        call("5551234567", CallType.OUTGOING, t0 + 1000, 2) // too short
        call("555 123 4567", CallType.MISSED, t0 + 2000, 0) // missed
        call("999 888 7777", CallType.OUTGOING, t0 + 3000, 90) // nobody tracked
        val sync = app.callLogAutoSync()
        sync.sync()
        // Only the first call survives, because the short, missed and untracked calls are all
        // dropped.
        assertEquals(listOf(t0), calls().map { it.occurredAt })
        // A repeat sync returns 0, and backfilling Ada also adds nothing, so a call already on the
        // timeline is never written twice.
        assertEquals(0, sync.sync())
        assertEquals(0, sync.backfill(listOf(ada)))

        // A new call in the log reaches the timeline through the observer the app started.
        call("+15551234567", CallType.OUTGOING, t0 + 60_000, 300)
        // The observer works asynchronously, so this polls for up to ten seconds. Each round idles
        // the main looper so that posted work runs.
        val deadline = System.currentTimeMillis() + 10_000
        while (calls().size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val entries = calls()
        // Entries come back newest first, with the observed call ahead of the synced one.
        assertEquals(listOf(t0 + 60_000, t0), entries.map { it.occurredAt })
        assertEquals(listOf(300L, 60L), entries.map { it.durationSeconds })
        // Both entries belong to Ada; Bob's number never appeared in the log.
        assertEquals(setOf(ada), entries.map { it.personId }.toSet())
        assertEquals(setOf(InteractionType.CALL), entries.map { it.type }.toSet())
        // After the observer imported the call, a manual sync still finds nothing new.
        assertEquals(0, sync.sync())
    }
}
