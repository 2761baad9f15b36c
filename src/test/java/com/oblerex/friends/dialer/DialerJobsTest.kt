/*
 * Runs the Phone side end to end through MainActivity on Robolectric. Contacts, the call log and
 * blocked numbers are stubbed, and shadows stand in for Telecom and the role manager. Every test
 * starts from the same two contacts and four seeded calls, then finds Compose nodes by text or
 * content description. It checks outcomes in shadow state: the last outgoing call, the clipboard,
 * the call log or saved settings. Waits poll the semantics tree for up to five seconds, since data
 * loads off the main thread.
 */
package com.oblerex.friends.dialer

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.role.RoleManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentValues
import android.provider.CallLog.Calls
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.oblerex.friends.MainActivity
import com.oblerex.friends.data.calllog.CallLogReader
import com.oblerex.friends.data.calllog.CallLogWriter
import com.oblerex.friends.data.calllog.DeviceCall
import com.oblerex.friends.data.dialer.SimMemoryKeys
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.domain.model.CallType
import com.oblerex.friends.stubs.BlockedNumbersStub
import com.oblerex.friends.stubs.CallLogStub
import com.oblerex.friends.stubs.ContactsStub
import com.oblerex.friends.ui.dialer.SimMemoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.PhoneAccountBuilder

/** Each job of the Phone side, from MainActivity through the app's navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class DialerJobsTest {
    /**
     * An empty rule, because each test launches the activity itself through ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Getters, so the service and its shadow are looked up again on every access.
     */
    private val telecom get() = shadowOf(app.getSystemService(TelecomManager::class.java))
    private val roles get() = shadowOf(app.getSystemService(RoleManager::class.java))
    /**
     * Taken once, so the seeded calls sit one to four hours before the test runs. Bob's incoming
     * call is newest, then his missed call, then Ana's outgoing call, then the unknown number.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun setUp() {
        // Grants everything the Phone side uses; tests that need a refusal deny one permission
        // afterwards.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.POST_NOTIFICATIONS,
        )
        // Marks onboarding as seen before launch, so starting the activity skips it.
        runBlocking { SettingsRepository(app).setHasSeenOnboarding(true) }
        // The stubs are installed before CallLogWriter inserts, so the seeded calls land in the
        // stubbed provider.
        CallLogStub.install()
        BlockedNumbersStub.install()
        val contacts = ContactsStub.install()
        // Ana has two numbers, which makes search and call targets offer a choice; Bob has one.
        contacts.addContact("Ana Lopez", "+44 7700 900123", "020 7946 0018")
        contacts.addContact("Bob Stone", "555-0100")
        CallLogWriter(app, CallLogReader(app)).insert(
            listOf(
                DeviceCall(0, "555-0100", CallType.INCOMING, now - 3_600_000, 65),
                DeviceCall(0, "555-0100", CallType.MISSED, now - 7_200_000, 0),
                DeviceCall(0, "+44 7700 900123", CallType.OUTGOING, now - 10_800_000, 120),
                DeviceCall(0, "0161 496 0000", CallType.INCOMING, now - 14_400_000, 30),
            ),
        )
    }

    /**
     * Every launch waits for the Phone label, so navigation is composed before any click.
     */
    private fun start() = ActivityScenario.launch(MainActivity::class.java).also { waitFor("Phone") }
    private fun text(value: String) = compose.onNodeWithTextOrFail(value)
    /**
     * Text alone can also match plain labels; requiring a click action selects the control.
     */
    private fun button(value: String): SemanticsNodeInteraction = compose.onNode(hasText(value) and hasClickAction())
    private fun desc(value: String) = compose.onAllNodes(hasContentDescription(value)).onFirst()
    /**
     * Counts matching nodes at this moment; waitFor and waitGone poll it until it changes.
     */
    private fun count(value: String) = compose.onAllNodes(hasText(value)).fetchSemanticsNodes().size
    private fun waitFor(value: String) = compose.waitUntil(5_000) { count(value) > 0 }
    private fun waitDesc(value: String) =
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription(value)).fetchSemanticsNodes().isNotEmpty() }
    private fun waitGone(value: String) = compose.waitUntil(5_000) { count(value) == 0 }
    /**
     * Opening the tab waits for the oldest seeded call, so the whole recents list has loaded
     * before any assertion.
     */
    private fun phoneTab() = button("Phone").performClick().also { waitFor("0161 496 0000") }
    /**
     * The number exactly as dialled, taken from the last outgoing call's URI without its tel:
     * scheme.
     */
    private fun lastCall(): String = telecom.lastOutgoingCall.address.schemeSpecificPart
    private fun longPress(value: String) = compose.onAllNodes(hasText(value)).onFirst().performTouchInput { longClick() }

    /** Presses dialpad keys; letters name the keys 2-9 uniquely, the grid comes after the readout. */
    private fun type(digits: String) = digits.forEach { d ->
        val label = mapOf('2' to "ABC", '3' to "DEF", '4' to "GHI", '5' to "JKL", '6' to "MNO", '7' to "PQRS", '8' to "TUV", '9' to "WXYZ", '0' to "+")[d]
            ?: d.toString()
        // Digits 0 and 2-9 are found by their letter or + label, while 1, * and # are found by
        // their own character. The last clickable match is pressed.
        compose.onAllNodes(hasText(label) and hasClickAction()).onLast().performClick()
    }

    private fun clipboard() = app.getSystemService(ClipboardManager::class.java)

    @Test
    fun phoneTabShowsRecentsFavouritesAndSearch() {
        // A second copy of one call: recents show it once.
        app.contentResolver.insert(
            Calls.CONTENT_URI,
            ContentValues().apply {
                // Same number, type, date and duration as a seeded call, so only the id differs.
                put(Calls.NUMBER, "0161 496 0000"); put(Calls.TYPE, Calls.INCOMING_TYPE); put(Calls.DATE, now - 14_400_000); put(Calls.DURATION, 30)
            },
        )
        start()
        button("Contacts").performClick()
        waitFor("Bob Stone")
        text("Bob Stone").performClick()
        waitFor("555-0100")
        // Favouriting Bob from his contact page is what puts the Favourites tile on the Phone tab.
        desc("Add to favourites").performClick()
        waitDesc("Remove from favourites")
        desc("Back").performClick()
        phoneTab()
        // The duplicate row is dropped, so the unknown number still appears once.
        assertEquals(1, count("0161 496 0000"))
        text("Ana Lopez").assertIsDisplayed()
        waitFor("Favourites")
        assertEquals(3, count("Bob Stone")) // two calls and the favourite tile
        button("Missed").performClick()
        waitGone("Ana Lopez")
        // The Missed filter leaves Bob's missed row plus the tile, hiding his incoming call and
        // Ana's outgoing one.
        assertEquals(2, count("Bob Stone"))
        button("All").performClick()
        waitFor("Ana Lopez")

        // The favourite dials its number.
        compose.onAllNodes(hasText("Bob Stone") and hasClickAction()).onFirst().performClick()
        // Dialling goes through Telecom asynchronously, so the test waits for the shadow to record
        // a call.
        compose.waitUntil(5_000) { telecom.allOutgoingCalls.isNotEmpty() }
        assertEquals("555-0100", lastCall())

        // Search: a contact with two numbers asks which one.
        compose.onNode(hasSetTextAction()).performTextInput("ana")
        waitFor("+44 7700 900123")
        // Ana has two numbers, so calling from search opens a chooser instead of dialling at once.
        desc("Call Ana Lopez").performClick()
        waitFor("020 7946 0018")
        text("020 7946 0018").performClick()
        // Waits for a second call, because lastCall alone cannot tell a new call from the first.
        compose.waitUntil(5_000) { telecom.allOutgoingCalls.size == 2 }
        assertEquals("020 7946 0018", lastCall())
        desc("Clear search").performClick()

        // An unknown number offers save.
        waitFor("0161 496 0000")
        desc("Save number").performClick()
        waitFor("Save 0161 496 0000")
    }

    @Test
    fun phoneTabAsksForCallLogAccess() {
        // With the call log unreadable and no dialer role on the device, the tab says recents
        // cannot be shown at all.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALL_LOG)
        start()
        button("Phone").performClick()
        waitFor("Recents need Bondwidth to be the phone app, which this device doesn't support.")
        // Once the role is available and held, the message switches to asking for the permission.
        roles.addAvailableRole(RoleManager.ROLE_DIALER)
        roles.addHeldRole(RoleManager.ROLE_DIALER)
        // Leaving the tab and returning shows the changed message.
        button("People").performClick()
        button("Phone").performClick()
        waitFor("Bondwidth needs the call-log permission to show your recents.")
        button("Grant access").performClick()
        waitFor("Show your recents")
    }

    @Test
    fun dialpadMatchesCallsPastesCopiesAndSendsCodes() {
        // A number inside ordinary text. Paste number must extract it, and the result drops the
        // spaces, as the 01614960000 checks show.
        clipboard().setPrimaryClip(ClipData.newPlainText("msg", "Call me on 0161 496 0000 tonight"))
        start()
        phoneTab()
        desc("Open dialpad").performClick()
        waitFor("Dialpad")
        // 555 matches Bob's number, and the match row has its own Call button.
        type("555")
        waitFor("Bob Stone")
        desc("Call").performClick() // the match's call button
        compose.waitUntil(5_000) { telecom.allOutgoingCalls.isNotEmpty() }
        assertEquals("555-0100", lastCall())
        // A long press on backspace clears the whole entry, so the next digits start fresh.
        desc("Backspace").performTouchInput { longClick() }
        type("262") // A-N-A on the keypad letters
        waitFor("Ana Lopez")
        desc("Backspace").performTouchInput { longClick() }
        // Clearing the entry removes the match row too.
        waitGone("Ana Lopez")

        button("Paste number").performClick()
        waitFor("01614960000")
        text("01614960000").performClick()
        // Tapping the readout opens a menu offering Copy.
        text("Copy").performClick()
        assertEquals("01614960000", clipboard().primaryClip!!.getItemAt(0).text.toString())
        // The last Call description is the dialpad's own call button, below any match row.
        compose.onAllNodes(hasContentDescription("Call")).onLast().performClick()
        compose.waitUntil(5_000) { telecom.allOutgoingCalls.size == 2 }
        assertEquals("01614960000", lastCall())

        desc("Backspace").performTouchInput { longClick() }
        // A secret service code is recognised rather than dialled, and without the phone-app role
        // the app explains why.
        type("*#*#4636#*#*")
        waitFor("Service codes work once Bondwidth is your phone app")

        // Without CALL_PHONE the call waits behind the permission sheet.
        desc("Close").performClick()
        // CALL_PHONE is denied only now, after launch, so the next call opens the permission
        // sheet.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE)
        desc("Open dialpad").performClick()
        type("555")
        compose.onAllNodes(hasContentDescription("Call")).onLast().performClick()
        waitFor("Permissions to dial")
        button("Not now").performClick()
        // Declining leaves the count at two, so nothing was dialled.
        assertEquals(2, telecom.allOutgoingCalls.size)
    }

    @Test
    fun numberActionsCopyBlockAndDelete() {
        // The role is available but not held, so blocking first asks to become the phone app.
        roles.addAvailableRole(RoleManager.ROLE_DIALER)
        val scenario = start()
        phoneTab()
        // Blocking needs the phone-app role first: asked for, granted, then confirmed.
        longPress("0161 496 0000")
        button("Block this number").performClick()
        button("Make Friends your phone app").performClick()
        roles.addHeldRole(RoleManager.ROLE_DIALER)
        // Feeds RESULT_OK back for the role request the activity started, as if the user accepted
        // it.
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        }
        // Only after the role result does the block confirmation appear.
        waitFor("Block 0161 496 0000?")
        button("Block").performClick()
        waitFor("0161 496 0000 blocked")
        longPress("0161 496 0000")
        button("Unblock this number").performClick()
        waitFor("0161 496 0000 unblocked")

        longPress("0161 496 0000")
        button("Copy number").performClick()
        assertEquals("0161 496 0000", clipboard().primaryClip!!.getItemAt(0).text.toString())

        longPress("0161 496 0000")
        button("Delete from call log").performClick()
        waitGone("0161 496 0000")
        // The deletion reaches the stubbed provider, not just the list on screen.
        assertTrue(CallLogReader(app).readCalls().none { it.number == "0161 496 0000" })

        // Ana's row belongs to a contact, so its menu offers View contact, and her page shows her
        // second number.
        longPress("Ana Lopez")
        button("View contact").performClick()
        waitFor("020 7946 0018")
    }

    @Test
    fun twoSimsAskOnceWhenRemembered() {
        // Two enabled accounts on one connection service make the dialer ask which SIM to use.
        val component = ComponentName("com.android.phone", "TelephonyConnectionService")
        val work = PhoneAccountHandle(component, "sim-1")
        val home = PhoneAccountHandle(component, "sim-2")
        val manager = app.getSystemService(TelecomManager::class.java)
        manager.registerPhoneAccount(PhoneAccountBuilder(work, "Work").setIsEnabled(true).build())
        manager.registerPhoneAccount(PhoneAccountBuilder(home, "Home").setIsEnabled(true).build())
        start()
        phoneTab()
        desc("Open dialpad").performClick()
        type("5550100")
        compose.onAllNodes(hasContentDescription("Call")).onLast().performClick()
        waitFor("Call with")
        // Ticking remember before choosing stores Home for this number.
        text("Remember for this number").performClick()
        text("Home").performClick()
        compose.waitUntil(5_000) { telecom.allOutgoingCalls.isNotEmpty() }
        assertEquals(home, telecom.lastOutgoingCall.phoneAccount)

        val memory = EntryPointAccessors.fromApplication(app, SimMemoryEntryPoint::class.java).simMemory()
        // The memory is written asynchronously, so the test waits until the key for the dialled
        // digits is stored.
        compose.waitUntil(5_000) { SimMemoryKeys.numberKey("5550100") in memory.choices.value }
        desc("Close").performClick()
        longPress("Bob Stone") // the recents row of 555-0100, written differently
        button("Call").performClick()
        compose.waitUntil(5_000) { telecom.allOutgoingCalls.size == 2 }
        assertEquals("555-0100", lastCall())
        // Home is used again without asking, so a choice stored for 5550100 also covers 555-0100.
        assertEquals(home, telecom.lastOutgoingCall.phoneAccount)
        assertEquals(0, count("Call with"))
    }

    @Test
    fun callHistoryListsCallsNewestFirstAndDeletes() {
        start()
        phoneTab()
        desc("See in call history").performClick() // Bob's newest call
        waitFor("Missed")
        // Compares vertical positions: Incoming, one hour old, must sit above Missed, two hours
        // old.
        val newest = compose.onNode(hasText("Incoming")).fetchSemanticsNode().boundsInRoot.top
        assertTrue(newest < compose.onNode(hasText("Missed")).fetchSemanticsNode().boundsInRoot.top)
        // Bob's 65-second incoming call is shown as minutes and seconds.
        text("01:05").assertIsDisplayed()
        desc("Call back").performClick()
        compose.waitUntil(5_000) { telecom.allOutgoingCalls.isNotEmpty() }
        assertEquals("555-0100", lastCall())
        desc("Delete call history").performClick()
        // Deleting asks for confirmation first; the provider is then checked for any call with
        // this number.
        button("Delete").performClick()
        waitFor("No calls with 555-0100.")
        assertTrue(CallLogReader(app).readCalls().none { it.number == "555-0100" })
        desc("Open contact").performClick()
        // Bob is not a favourite in this test, so his page offers Add to favourites.
        waitDesc("Add to favourites")
    }

    @Test
    fun speedDialSlotsAreSetUsedAndCleared() {
        start()
        desc("Settings").performClick()
        text("Speed dial & shortcuts").performScrollTo().performClick()
        text("Not set").assertIsDisplayed()
        // Unset slots are listed in order, so the first Not set is slot 1 here and slot 2 on the
        // next pick.
        compose.onAllNodes(hasText("Not set")).onFirst().performClick() // slot 1
        compose.onNode(hasSetTextAction()).performTextInput("555-0100")
        button("Save").performClick()
        waitFor("555-0100")
        compose.onAllNodes(hasText("Not set")).onFirst().performClick() // slot 2
        compose.onNode(hasSetTextAction()).performTextInput("555-0200")
        button("Save").performClick()
        waitFor("555-0200") // the saved value comes back from DataStore off the main thread
        text("555-0200").performClick()
        button("Clear").performClick()
        waitGone("555-0200")
        // Eight empty slots remain, with only slot 1 set.
        assertEquals(8, count("Not set"))
        // Two Back presses: out of the speed-dial screen, then out of Settings.
        desc("Back").performClick()
        desc("Back").performClick()
        phoneTab()
        desc("Open dialpad").performClick()
        waitFor("•") // key 1 marks its speed dial once the dialpad has loaded it
        // A long press on key 1 dials its speed-dial number.
        compose.onAllNodes(hasText("1") and hasClickAction()).onLast().performTouchInput { longClick() }
        compose.waitUntil(5_000) { telecom.allOutgoingCalls.isNotEmpty() }
        assertEquals("555-0100", lastCall())
        // Only slot 1 is left in settings after slot 2 was cleared.
        assertEquals(mapOf(1 to "555-0100"), runBlocking { SettingsRepository(app).current().speedDial })
    }
}

/**
 * Takes the first of all matches, so text shared by several nodes does not fail the lookup.
 */
private fun androidx.compose.ui.test.junit4.ComposeTestRule.onNodeWithTextOrFail(value: String) =
    onAllNodes(hasText(value)).onFirst()
