/*
 * Runs the settings layer inside Robolectric with the app's own Hilt singleton graph, so the
 * settings repository under test is the one the app injects and writes to its preference store.
 * Suspending calls run under runBlocking, and most assertions compare a whole value, such as an
 * AppSettings, a list of rows or a permission list, so an extra or lost field fails the test.
 * Tests that need data build it first: an in-memory Room database for the backup round trip, and
 * the contacts and call-log stubs with permissions granted for the file round trips. View-model
 * actions that report through a message are awaited by polling the main looper.
 */
package com.oblerex.friends.settings

import android.Manifest
import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblerex.friends.FriendsApplication_HiltComponents
import com.oblerex.friends.data.backup.AutoBackupFrequency
import com.oblerex.friends.data.backup.BackupManager
import com.oblerex.friends.data.calllog.CallLogReader
import com.oblerex.friends.data.calllog.CallLogWriter
import com.oblerex.friends.data.calllog.DeviceCall
import com.oblerex.friends.data.contacts.BondContactReconciler
import com.oblerex.friends.data.contacts.ContactWriter
import com.oblerex.friends.data.contacts.ContactsReader
import com.oblerex.friends.data.contacts.VCardImporter
import com.oblerex.friends.data.db.FriendsDatabase
import com.oblerex.friends.data.db.entity.EventEntity
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.data.db.entity.TimelineEntryEntity
import com.oblerex.friends.data.photo.PhotoStorage
import com.oblerex.friends.data.settings.AppSettings
import com.oblerex.friends.domain.model.CallType
import com.oblerex.friends.domain.model.EventType
import com.oblerex.friends.domain.model.InteractionType
import com.oblerex.friends.domain.model.ThemeMode
import com.oblerex.friends.role.DialerRoleManager
import com.oblerex.friends.stubs.CallLogStub
import com.oblerex.friends.stubs.ContactsStub
import com.oblerex.friends.ui.permissions.CallLogAccessPolicy
import com.oblerex.friends.ui.permissions.CallLogAccessRoute
import com.oblerex.friends.ui.permissions.missingRuntimePermissions
import com.oblerex.friends.ui.settings.SettingsViewModel
import dagger.hilt.internal.GeneratedComponentManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The rules behind the settings area: stored settings, call-log gate, permission list, backup and export files. */
@RunWith(AndroidJUnit4::class)
class SettingsRulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The test application is a Hilt-generated component manager, so casting its component to the
     * singleton one gives the same repository the app injects.
     */
    private val component = (app as GeneratedComponentManager<*>).generatedComponent() as FriendsApplication_HiltComponents.SingletonC
    private val settings = component.settingsRepository()

    @Test
    fun settingsRepositoryKeepsEachKindOfField() = runBlocking {
        settings.setBlockHiddenCallers(true) // Boolean
        settings.setNotificationHour(17) // Int
        settings.setThemeMode(ThemeMode.DARK) // enum
        settings.setAutoBackupFrequency(AutoBackupFrequency.MONTHLY)
        // The comparison below expects duplicates dropped and the days sorted: 7, 1, 7 is read
        // back as 1, 7.
        settings.setDefaultLeadDays(listOf(7, 1, 7)) // List<Int>
        settings.setQuickReplyMessages(listOf("Busy, later", "On my way")) // List<String>
        settings.dismissTooltip("tip_a") // Set<String>
        settings.setSpeedDial(2, "+44 7700 900123") // Map<Int, String>
        settings.setSpeedDial(3, "555")
        // Setting a slot to null removes it, so only slot 2 is left in the map that is read back.
        settings.setSpeedDial(3, null)
        // Records a failed run: its time and its error are both kept, as the comparison below
        // expects.
        settings.recordAutoBackupRun(1_000L, "No space") // Long? and String?
        settings.setLastQuote("2024-03-01", "Call your mother.") // String

        // first() takes the settings flow's value once all the writes above have returned, since
        // they run one after another in runBlocking.
        val s = settings.settings.first()
        assertEquals(
            AppSettings(
                blockHiddenCallers = true, notificationHour = 17, themeMode = ThemeMode.DARK,
                autoBackupFrequency = AutoBackupFrequency.MONTHLY, defaultLeadDays = listOf(1, 7),
                quickReplyMessages = listOf("Busy, later", "On my way"), dismissedTooltipIds = setOf("tip_a"),
                speedDial = mapOf(2 to "+44 7700 900123"), autoBackupLastRunAt = 1_000L, autoBackupLastError = "No space",
                lastQuoteDate = "2024-03-01", lastQuoteText = "Call your mother.",
            ),
            s,
        )
        // themeId is expected to be the enum constant's name.
        assertEquals("DARK", s.themeId)
        // Its own store, apart from the SIM memory's.
        assertTrue(app.preferencesDataStoreFile("settings").exists())
        // A run with a null error counts as a success: its time becomes lastSuccessfulBackupAt and
        // the earlier error is cleared.
        settings.recordAutoBackupRun(2_000L, null)
        assertEquals(2_000L, settings.current().lastSuccessfulBackupAt)
        assertEquals(null, settings.current().autoBackupLastError)
    }

    @Test
    fun callLogAccessPolicyRoutes() {
        // route takes three flags by position; each row below pins one combination to its route,
        // and only four of the eight combinations are checked.
        val r = CallLogAccessPolicy::route
        assertEquals(CallLogAccessRoute.GRANTED, r(true, false, false))
        assertEquals(CallLogAccessRoute.ASK_PERMISSION, r(false, true, true))
        assertEquals(CallLogAccessRoute.ASK_TO_BECOME_PHONE_APP, r(false, false, true))
        assertEquals(CallLogAccessRoute.UNAVAILABLE, r(false, false, false))
        val asked = listOf(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE)
        // Without the phone-app role READ_CALL_LOG is left out of what may be requested and the
        // rest keep their order; with the role the list passes through unchanged.
        assertEquals(listOf(Manifest.permission.CALL_PHONE), CallLogAccessPolicy.requestable(asked, false))
        assertEquals(asked, CallLogAccessPolicy.requestable(asked, true))
    }

    @Test
    fun missingPermissionsLeaveOutGrantedOnesAndCallLogUnlessPhoneApp() {
        // The expected order of the seven runtime permissions; whole lists are compared, so the
        // order missingRuntimePermissions returns matters too.
        val all = listOf(
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.POST_NOTIFICATIONS,
        )
        // Nothing is granted at the start, so every permission is missing, and READ_CALL_LOG is
        // included only when the app holds the phone role.
        assertEquals(all, missingRuntimePermissions(app, isPhoneApp = true))
        assertEquals(all - Manifest.permission.READ_CALL_LOG, missingRuntimePermissions(app, isPhoneApp = false))
        // Granting two permissions removes them from the result and leaves the others in their
        // order.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG)
        assertEquals(
            all - Manifest.permission.READ_CONTACTS - Manifest.permission.READ_CALL_LOG,
            missingRuntimePermissions(app, isPhoneApp = true),
        )
        shadowOf(app).grantPermissions(*all.toTypedArray())
        assertEquals(emptyList<String>(), missingRuntimePermissions(app, isPhoneApp = true))
    }

    @Test
    fun backupThenWipeThenRestoreGivesTheSameData() = runBlocking {
        // The backup manager is built by hand on an in-memory database, with the reconciler it
        // needs for contacts.
        val db = Room.inMemoryDatabaseBuilder(app, FriendsDatabase::class.java).build()
        val photos = PhotoStorage(app)
        val backup = BackupManager(
            app, db, db.personDao(), db.phoneNumberDao(), db.eventDao(), db.timelineDao(), photos, settings,
            BondContactReconciler(app, ContactsReader(app), db.personDao(), db.favouriteContactDao()),
        )
        // Ann's rows reach every table the backup reads: a person, a primary number, an event and
        // two timeline entries, one a plain interaction and one a call with duration, direction
        // and call-log key.
        val ann = db.personDao().insert(PersonEntity(displayName = "Ann", cadenceTargetDays = 14, notes = "Climbing"))
        db.phoneNumberDao().insertAll(listOf(PhoneNumberEntity(personId = ann, number = "+44 7700 900123", isPrimary = true)))
        db.eventDao().insert(EventEntity(personId = ann, type = EventType.entries.first(), dateMonth = 2, dateDay = 29))
        db.timelineDao().insertAll(
            listOf(
                TimelineEntryEntity(personId = ann, type = InteractionType.entries.first(), occurredAt = 5_000L, note = "Coffee"),
                TimelineEntryEntity(
                    personId = ann, type = InteractionType.entries.last(), occurredAt = 6_000L, durationSeconds = 65,
                    callType = CallType.OUTGOING, callLogKey = "k1",
                ),
            ),
        )
        // A stored photo and a changed quick-reply list check that the backup carries files and
        // settings as well as database rows.
        val photo = photos.save(byteArrayOf(1, 2, 3))
        settings.setQuickReplyMessages(listOf("Backed up reply"))
        val before = listOf(db.personDao().getAll(), db.phoneNumberDao().getAll(), db.eventDao().getAll(), db.timelineDao().getAll())

        // The backup is written into memory; the data is then wiped and the setting changed, so
        // the restore has to bring each one back.
        val file = ByteArrayOutputStream().also { backup.backup(it) }.toByteArray()
        db.personDao().deleteAll()
        photos.deleteAll()
        settings.setQuickReplyMessages(listOf("Changed"))

        // fail throws an AssertionError, which the IOException catch does not swallow, so the test
        // fails if the bad input is accepted.
        try {
            backup.restore(ByteArrayInputStream("not a backup".toByteArray()))
            fail("a file that is not a backup must be refused")
        } catch (expected: IOException) {
        }
        // The valid restore must give back equal rows in all four tables, the photo's bytes and
        // the quick-reply setting.
        backup.restore(ByteArrayInputStream(file))
        assertEquals(before, listOf(db.personDao().getAll(), db.phoneNumberDao().getAll(), db.eventDao().getAll(), db.timelineDao().getAll()))
        assertEquals(listOf<Byte>(1, 2, 3), photos.read(photo)?.toList())
        assertEquals(listOf("Backed up reply"), settings.current().quickReplyMessages)
        db.close()
    }

    @Test
    fun contactsExportImportSkipsExistingNumbersAndCallHistoryCsvRoundTrips() = runBlocking {
        // Both stubs start empty; the granted permissions let the readers and writers reach them.
        val contacts = ContactsStub.install()
        CallLogStub.install()
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
        )
        val reader = ContactsReader(app)
        val contactWriter = ContactWriter(app, reader)
        val callReader = CallLogReader(app)
        val callWriter = CallLogWriter(app, callReader)
        // The view model gets the same reader and writers, so what it exports and imports can be
        // checked directly against the stubs.
        val vm = SettingsViewModel(
            settings, DialerRoleManager(app), reader, VCardImporter(app, contactWriter), callReader, callWriter, app,
        )
        contacts.addContact("Ann Lee", "+44 7700 900123")
        val bob = contacts.addContact("Bob", "555-0101")
        val file = Uri.fromFile(File(app.cacheDir, "contacts.txt"))

        // Both contacts go into the file; deleting Bob then leaves only Ann's number on the
        // device.
        assertEquals(2, vm.exportContactsTo(file))
        contactWriter.delete(bob)
        assertEquals(1, vm.importContactsFrom(file)) // Ann's number is there already
        // Bob comes back after Ann, with his number exactly as it was written.
        assertEquals(listOf("Ann Lee", "Bob"), reader.readAll().map { it.displayName })
        assertEquals(listOf("555-0101"), reader.readAll().last().phoneNumbers)

        // Four calls, one of each type, a minute apart, with durations of 0, 30, 60 and 90
        // seconds; each cached name holds a comma and quotes, so the CSV has to quote and escape
        // it.
        val calls = listOf(CallType.OUTGOING, CallType.INCOMING, CallType.MISSED, CallType.BLOCKED).mapIndexed { i, type ->
            DeviceCall(0, "+4477009001$i", type, 1_700_000_000_000L + i * 60_000, i * 30L, "Name, \"$i\"")
        }
        callWriter.insert(calls)
        val csv = Uri.fromFile(File(app.cacheDir, "calls.csv"))
        // Each action reports through the view model's message, and the count in it must match the
        // four calls.
        assertEquals("Backed up ${calls.size} calls", vm.run { exportCallHistory(csv); awaitMessage() })
        assertEquals("Deleted ${calls.size} calls", vm.run { clearCallHistory(); awaitMessage() })
        // The call log is empty after clearing, so the import below can't pass by finding old
        // rows.
        assertEquals(emptyList<DeviceCall>(), callReader.readCalls())
        assertEquals("Restored ${calls.size} calls", vm.run { importCallHistory(csv); awaitMessage() })
        // The provider gives new ids on import, so ids are zeroed before comparing, and both sides
        // are sorted by time since the read order isn't relied on.
        assertEquals(calls.sortedBy { it.timestampMillis }, callReader.readCalls().map { it.copy(id = 0) }.sortedBy { it.timestampMillis })
    }

    /**
     * Polls up to 500 times, running queued main-looper work and sleeping 10 ms between tries, so
     * it gives up after about five seconds with null, which fails the comparison that follows;
     * consumeMessage clears the message so the next action's wait can't see this one.
     */
    private fun SettingsViewModel.awaitMessage(): String? {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            message.value?.let { consumeMessage(); return it }
            Thread.sleep(10)
        }
        return null
    }
}
