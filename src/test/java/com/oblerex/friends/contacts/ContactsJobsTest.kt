/*
 * Runs the contacts jobs through MainActivity's screens and checks their results in the contacts
 * reader, the people repository or the shadowed system services. setUp grants the contacts,
 * calling and call log permissions and marks onboarding as seen. It then installs the call log and
 * contacts stubs and adds two contacts, keeping their ids: Ana through ContactWriter with a
 * birthday, and Bob through the contacts stub. Screens load their data off the main thread, so
 * every finder goes through node(), which waits for a match before acting on it.
 */
package com.oblerex.friends.contacts

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.telecom.TelecomManager
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.longClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.oblerex.friends.MainActivity
import com.oblerex.friends.data.calllog.CallLogReader
import com.oblerex.friends.data.calllog.CallLogWriter
import com.oblerex.friends.data.calllog.DeviceCall
import com.oblerex.friends.data.contacts.ContactDate
import com.oblerex.friends.data.contacts.ContactDetails
import com.oblerex.friends.data.contacts.ContactWriter
import com.oblerex.friends.data.contacts.ContactsReader
import com.oblerex.friends.data.contacts.PhoneEntry
import com.oblerex.friends.data.contacts.PhoneType
import com.oblerex.friends.data.contacts.VCardBuilder
import com.oblerex.friends.data.contacts.VCardImporter
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.domain.model.CallType
import com.oblerex.friends.domain.model.EventType
import com.oblerex.friends.stubs.CallLogStub
import com.oblerex.friends.stubs.ContactsStub
import com.oblerex.friends.widget.UpcomingWidgetEntryPoint
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each job of the contacts side, from MainActivity through the app's navigation, on contacts put into the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContactsJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val reader = ContactsReader(app)
    private val writer = ContactWriter(app, reader)
    /**
     * setUp fills in these contact ids. Ana's is used to check tracking and merging, and Bob's to
     * check edits and added numbers.
     */
    private var ana = 0L
    private var bob = 0L

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
        )
        // Onboarding is marked as seen before any launch, so each test starts on the tabbed main
        // screens that it clicks through.
        runBlocking { SettingsRepository(app).setHasSeenOnboarding(true) }
        CallLogStub.install()
        val stub = ContactsStub.install()
        ana = writer.insert(
            ContactDetails("Ana Lopez", listOf(PhoneEntry("+44 7700 900123")), birthday = ContactDate(4, 7, 1990)),
        )
        bob = stub.addContact("Bob Stone", "555-0100")
    }

    /**
     * Launches plainly, or with the given intent, then waits for Compose to settle before any
     * lookup runs.
     */
    private fun start(intent: Intent? = null): ActivityScenario<MainActivity> =
        (if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent))
            .also { compose.waitForIdle() }

    /** The one node matching [matcher], once it has appeared (screens load their data off the main thread). */
    private fun node(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // The wait times out after five seconds if nothing appears. The returned interaction still
        // fails when it is used if more than one node matches.
        compose.waitUntil(5_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return compose.onNode(matcher)
    }
    private fun text(value: String) = node(hasText(value))
    /**
     * Requiring a click action and the enabled state tells a usable button apart from plain text
     * with the same words.
     */
    private fun button(value: String) = node(hasText(value) and hasClickAction() and isEnabled())
    /**
     * A field is found by the text it holds or shows. field("") therefore finds a newly added
     * empty field.
     */
    private fun field(label: String) = node(hasSetTextAction() and hasText(label))
    private fun desc(value: String) = node(hasContentDescription(value))
    private fun waitFor(value: String) = text(value)
    /**
     * Waiting for Bob Stone makes sure the contact list has loaded before the test goes on.
     */
    private fun openContactsTab() = button("Contacts").performClick().also { waitFor("Bob Stone") }
    /**
     * Reads tracked people straight from the app's people repository, through its Hilt entry
     * point.
     */
    private fun people() = runBlocking { EntryPointAccessors.fromApplication(app, UpcomingWidgetEntryPoint::class.java).peopleRepository().getPeople() }

    @Test
    fun contactsTabListsContactsWithAHidingTopBar() {
        start()
        openContactsTab()
        text("Ana Lopez").assertIsDisplayed()
        desc("Add contact").assertIsDisplayed()
        // Swiping up hides the top bar along with its Add contact button, and swiping down brings
        // it back.
        compose.onNode(hasScrollAction()).performTouchInput { swipeUp() }
        desc("Add contact").assertIsNotDisplayed()
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        desc("Add contact").assertIsDisplayed()
        text("Ana Lopez").performClick()
        text("+44 7700 900123").assertIsDisplayed()
        desc("Back").performClick()
        desc("Add contact").performClick()
        text("New contact").assertIsDisplayed()
        desc("Back").performClick()
        button("People").performClick()
        // The Import contacts action shows that the People tab is on screen.
        desc("Import contacts").assertIsDisplayed()
    }

    @Test
    fun contactDetailCallsTracksAndEdits() {
        start()
        openContactsTab()
        text("Ana Lopez").performClick()
        // ContactDate(4, 7, 1990) takes the month first, so the birthday is shown as 7 April 1990.
        text("7 April 1990").assertIsDisplayed()
        // Tapping a number places a call through TelecomManager, and the test checks this on its
        // shadow.
        text("+44 7700 900123").performClick()
        compose.waitUntil(5_000) { shadowOf(app.getSystemService(TelecomManager::class.java)).allOutgoingCalls.isNotEmpty() }
        val call = shadowOf(app.getSystemService(TelecomManager::class.java)).lastOutgoingCall
        assertEquals("+44 7700 900123", call.address.schemeSpecificPart)
        // Tracking creates one person linked to Ana's contact id, with her birthday as its single
        // event. Afterwards her detail screen offers Open in Bondwidth instead.
        button("Track in Bondwidth").performClick()
        compose.waitUntil(5_000) { people().isNotEmpty() }
        val person = people().single()
        assertEquals(ana, person.person.contactId)
        assertEquals(EventType.BIRTHDAY, person.events.single().type)
        desc("Back").performClick()
        waitFor("Bob Stone")
        text("Ana Lopez").performClick()
        button("Open in Bondwidth").assertIsDisplayed()
        desc("Edit contact").performClick()
        text("Edit contact").assertIsDisplayed()
    }

    @Test
    fun editAndCreateContacts() {
        start()
        openContactsTab()
        text("Bob Stone").performClick()
        desc("Edit contact").performClick()
        waitFor("Save")
        field("Bob Stone").performTextReplacement("Robert Stone")
        button("Add number").performClick()
        field("").performTextInput("020 7946 0000")
        // Both numbers have a Mobile type chip: index 1 belongs to the new second number, and
        // index 0 to the existing one.
        compose.onAllNodes(hasText("Mobile") and hasClickAction())[1].performClick()
        text("Work").performClick()
        button("Save").performClick()
        // Waiting for the Edit contact icon to reappear means the editor has closed and the save
        // has finished.
        desc("Edit contact")
        val edited = reader.readDetails(bob)!!
        assertEquals("Robert Stone", edited.displayName)
        // The numbers keep their order, with the new Work number after the existing Mobile one.
        assertEquals(listOf(PhoneType.MOBILE to "555-0100", PhoneType.WORK to "020 7946 0000"), edited.phoneEntries.map { it.type to it.number })
        desc("Back").performClick()
        desc("Add contact").performClick()
        field("Name").performTextInput("Cara Diaz")
        field("Phone").performTextInput("555-0177")
        button("Save").performClick()
        desc("Add contact") // back on the list: the save is done ("Cara Diaz" alone also matches the typed name field)
        waitFor("Cara Diaz")
        val cara = reader.readAll().single { it.displayName == "Cara Diaz" }
        assertEquals(listOf("555-0177"), cara.phoneNumbers)
    }

    @Test
    fun saveNumberToAnExistingOrANewContact() {
        // Adds two call log entries: an incoming call from 555-0199 a minute ago, and a missed
        // call from 555-0188 two minutes ago.
        CallLogWriter(app, CallLogReader(app)).insert(
            listOf(
                DeviceCall(0, "555-0199", CallType.INCOMING, System.currentTimeMillis() - 60_000, 30),
                DeviceCall(0, "555-0188", CallType.MISSED, System.currentTimeMillis() - 120_000, 0),
            ),
        )
        start()
        button("Phone").performClick()
        waitFor("555-0199")
        // A long press opens the number's actions, and Add to contacts then lists the contacts to
        // choose from.
        text("555-0199").performTouchInput { longClick() }
        button("Add to contacts").performClick()
        waitFor("Bob Stone")
        text("Bob Stone").performClick()
        // Choosing Bob opens his editor with the number already added, so pressing Save alone
        // appends it after 555-0100.
        waitFor("Edit contact")
        button("Save").performClick()
        compose.waitUntil(5_000) { reader.readDetails(bob)!!.phoneNumbers.size == 2 }
        assertEquals(listOf("555-0100", "555-0199"), reader.readDetails(bob)!!.phoneNumbers)
        text("555-0188").performTouchInput { longClick() }
        button("Add to contacts").performClick()
        // The second route creates a new contact that holds only the number, with a name typed in.
        button("Create new contact").performClick()
        field("Name").performTextInput("Dan Field")
        button("Save").performClick()
        compose.waitUntil(5_000) { reader.readAll().any { it.displayName == "Dan Field" } }
        assertEquals(listOf("555-0188"), reader.readAll().single { it.displayName == "Dan Field" }.phoneNumbers)
    }

    @Test
    fun importContactsAsTrackedPeople() {
        // An outgoing call one day ago (86,400,000 ms) to Ana's number in national form is meant
        // to put her under Recently in touch.
        CallLogWriter(app, CallLogReader(app)).insert(
            listOf(DeviceCall(0, "07700 900123", CallType.OUTGOING, System.currentTimeMillis() - 86_400_000L, 60)),
        )
        start()
        desc("Import contacts").performClick()
        waitFor("Recently in touch")
        text("Other contacts").assertIsDisplayed()
        // Searching for bob hides Ana, and pressing Clear brings her back, so the filter works on
        // names.
        compose.onNode(hasSetTextAction()).performTextInput("bob")
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Ana Lopez")).fetchSemanticsNodes().isEmpty() }
        desc("Clear").performClick()
        waitFor("Ana Lopez")
        text("Ana Lopez").performClick()
        text("Bob Stone").performClick()
        // The import button's label counts the two selected contacts.
        text("Import 2").assertIsDisplayed()
        desc("Import").performClick()
        compose.waitUntil(5_000) { people().size == 2 }
        val imported = people().associateBy { it.person.displayName }
        assertEquals(listOf("+44 7700 900123"), imported.getValue("Ana Lopez").phoneNumbers.map { it.number })
        assertEquals(ContactDate(4, 7, 1990), imported.getValue("Ana Lopez").events.single().let { ContactDate(it.dateMonth, it.dateDay, it.dateYear) })
        // Bob is imported with a cadence target of 30 days.
        assertEquals(30, imported.getValue("Bob Stone").person.cadenceTargetDays)
        desc("Import contacts").assertIsDisplayed()
    }

    @Test
    fun importAVCardTheAppIsAskedToOpen() {
        val file = File(app.cacheDir, "two.vcf").apply {
            // Bobby's 555 0100 is Bob's 555-0100 spaced differently. So only Eve is imported, and
            // one card is reported as skipped.
            writeText(VCardBuilder.build(ContactDetails("Eve Hall", phoneNumbers = listOf("555-0123"))) + VCardBuilder.build(ContactDetails("Bobby", phoneNumbers = listOf("555 0100"))))
        }
        val first = start(Intent(Intent.ACTION_VIEW, Uri.fromFile(file), app, MainActivity::class.java))
        button("Import").performClick()
        waitFor("Imported 1 contact")
        text("1 already on this phone, skipped").assertIsDisplayed()
        assertEquals(listOf("555-0123"), reader.readAll().single { it.displayName == "Eve Hall" }.phoneNumbers)
        button("Done").performClick()
        desc("Import contacts").assertIsDisplayed()
        first.close()

        // A file one byte over VCardImporter.MAX_BYTES gets the size message instead of being
        // parsed.
        val big = File(app.cacheDir, "big.vcf").apply { writeBytes(ByteArray(VCardImporter.MAX_BYTES + 1) { 'a'.code.toByte() }) }
        start(Intent(Intent.ACTION_VIEW, Uri.fromFile(big), app, MainActivity::class.java))
        button("Import").performClick()
        waitFor("This file is too large to import (over 5 MB)")
    }

    @Test
    fun mergeDuplicateContacts() {
        // Ana L. shares Ana's number in national form, which makes the two a duplicate pair. It
        // also has an extra number of its own.
        val twin = writer.insert(ContactDetails("Ana L.", listOf(PhoneEntry("07700 900123"), PhoneEntry("555-0111"))))
        start()
        desc("Settings").performClick()
        text("Merge duplicate contacts").performScrollTo().performClick()
        waitFor("Ana L.")
        button("Merge").performClick()
        // The second Merge confirms the first. After it, the twin is deleted, and Ana gains
        // 555-0111 while the shared number is kept only once.
        compose.onAllNodes(hasText("Merge") and hasClickAction())[1].performClick()
        waitFor("No duplicate contacts found")
        assertEquals(null, reader.readDetails(twin))
        assertEquals(listOf("+44 7700 900123", "555-0111"), reader.readDetails(ana)!!.phoneNumbers)
    }

    @Test
    fun shareAContactAsVCardOrText() {
        start()
        desc("Import contacts").performClick()
        waitFor("Ana Lopez")
        text("Ana Lopez").performClick()
        // Ana is tracked first, and the Settings icon marks the return to the main screen before
        // her person screen is opened.
        desc("Import").performClick()
        desc("Settings")
        text("Ana Lopez").performClick()
        desc("More options").performClick()
        text("Share contact").performClick()
        button("Share contact").performClick()
        // The share goes out as a chooser, and the intent inside it is read from EXTRA_INTENT.
        val card = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = card.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The vCard is shared as a content URI from the app's file provider. Behind it is a file
        // in the shared_contacts cache folder, named after the contact.
        assertEquals("com.oblerex.friends.fileprovider", uri.authority)
        val shared = File(File(app.cacheDir, "shared_contacts"), "Ana Lopez.vcf")
        assertTrue(shared.readText().contains("FN:Ana Lopez\r\n"))
        desc("More options").performClick()
        text("Share contact").performClick()
        button("Copy contact to share").performClick()
        val text = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The text form holds the name followed by the labelled number.
        assertEquals("Ana Lopez\nMobile: +44 7700 900123", text.getStringExtra(Intent.EXTRA_TEXT))
    }
}
