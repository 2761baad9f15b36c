/*
 * Drives the people screens end to end under Robolectric: the seed rule writes two people and
 * their timelines through the app's own singleton component, and only then does the compose rule
 * launch MainActivity on that data. Each test taps and long-presses through the UI by visible text
 * and content descriptions. It checks results both on screen and by reading the repositories and
 * DAOs directly. The text, click and gone helpers wait up to five seconds for nodes and scroll the
 * lazy list when a node is off screen, while until idles Compose before each database check so
 * writes started by a tap have landed.
 */
package com.oblerex.friends.people

import android.Manifest
import android.app.Application
import android.app.role.RoleManager
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.oblerex.friends.FriendsApplication_HiltComponents
import com.oblerex.friends.MainActivity
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.data.db.entity.TimelineEntryEntity
import com.oblerex.friends.domain.model.CallType
import com.oblerex.friends.domain.model.EventType
import com.oblerex.friends.domain.model.InteractionType
import com.oblerex.friends.stubs.ContactsStub
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.util.concurrent.TimeUnit

/** The people jobs, from MainActivity through the app's navigation, on two people: Ada (overdue) and Ben (on track). */
@RunWith(RobolectricTestRunner::class)
class PeopleJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The Hilt singleton component of the running application, so repositories and DAOs read here
     * are the ones the activity uses.
     */
    private val c = (app as GeneratedComponentManager<*>).generatedComponent() as FriendsApplication_HiltComponents.SingletonC
    /**
     * Row ids of the two seeded people, filled in by the seed rule before any test body runs and 0
     * until then.
     */
    private var ada = 0L
    private var ben = 0L
    /**
     * Milliseconds in one day, for placing timeline entries in the past.
     */
    private val day = TimeUnit.DAYS.toMillis(1)

    /**
     * Runs before the activity starts because it is the outer rule. Onboarding is marked seen so
     * the app opens on People, and one user quote is stored so the quote card has text.
     */
    private val seed = object : ExternalResource() {
        override fun before() = runBlocking {
            c.settingsRepository().update { it.copy(hasSeenOnboarding = true, userQuotes = listOf("Stay close to those you love.")) }
            val now = System.currentTimeMillis()
            // Ada gets a seven-day cadence and a lookup key flagged unlinked, which the People tab
            // shows as Contact missing.
            ada = c.peopleRepository().addPerson(
                PersonEntity(displayName = "Ada", cadenceTargetDays = 7, contactLookupKey = "gone-key", contactUnlinked = true),
                listOf(PhoneNumberEntity(number = "+15550101")),
            )
            ben = c.peopleRepository().addPerson(PersonEntity(displayName = "Ben", cadenceTargetDays = 30))
            // Timestamps are relative to now, so the cadence texts the tests expect stay the same
            // whatever day they run.
            c.timelineDao().insert(TimelineEntryEntity(personId = ada, type = InteractionType.MEETUP, occurredAt = now - 20 * day, note = "Lunch"))
            c.timelineDao().insert(
                TimelineEntryEntity(personId = ben, type = InteractionType.CALL, occurredAt = now - 2 * day, durationSeconds = 125, callType = CallType.OUTGOING),
            )
            // Makes the block's value Unit, so before() keeps the Unit return type the override
            // needs.
            Unit
        }
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The seed must wrap the compose rule; in the other order MainActivity would launch before the
     * data exists.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(seed).around(compose)

    /** Waits for a node with [t], scrolling the screen's lazy list to it when it is further down. */
    private fun text(t: String, substring: Boolean = false): SemanticsNodeInteraction {
        val m = hasText(t, substring)
        // Passes once the node exists in the tree or the list can scroll to it; otherwise
        // waitUntil fails the test after five seconds.
        compose.waitUntil(5_000) { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() || scrollTo(m) }
        // Scrolls again even when the node already existed, so it is in view before any touch.
        scrollTo(m)
        // Acting on this fails when more than one node matches the text.
        return compose.onNode(m)
    }

    /** Scrolls the lazy list (if any) until the node is in view, not under a bar. */
    private fun scrollTo(m: SemanticsMatcher) = runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(m) }.isSuccess

    private fun click(t: String) {
        text(t)
        // Adding hasClickAction picks the clickable node when the same text also appears as plain
        // text, such as a screen title.
        compose.onNode(hasText(t) and hasClickAction()).performClick()
    }

    /**
     * Waits until no node carries the text at all, and times out after five seconds.
     */
    private fun gone(t: String) = compose.waitUntil(5_000) { compose.onAllNodes(hasText(t)).fetchSemanticsNodes().isEmpty() }

    private fun until(check: suspend () -> Boolean) = compose.waitUntil(5_000) {
        // Idles Compose before each check so coroutines started by the last tap can write before
        // the database is read; runBlocking lets the check suspend.
        compose.waitForIdle()
        runBlocking { check() }
    }

    /**
     * These read straight from the repository and DAO, bypassing the UI; person returns null once
     * the row is deleted.
     */
    private fun person(id: Long) = runBlocking { c.peopleRepository().getPerson(id) }

    private fun timeline(id: Long) = runBlocking { c.timelineDao().getForPerson(id) }

    @Test
    fun peopleTabShowsCadenceQuoteTipAndSelects() {
        // Both cadence lines follow from the seed: a meetup 20 days back against 7 days gives 20 −
        // 7 = 13 days overdue, and a call 2 days back against 30 gives 28 days left.
        text("Overdue by 13 days")
        text("On track, due in 28 days")
        text("Stay close to those you love.", substring = true)
        text("Contact missing")
        // Dismissing the tip is checked in settings by its id, not only on screen.
        compose.onNodeWithContentDescription("Dismiss tip").performClick()
        until { "tip_widget" in c.settingsRepository().settings.first().dismissedTooltipIds }

        // A long press starts selection mode; taps then toggle people instead of opening them, so
        // clicking Ben raises the count to 2.
        text("Ada").performTouchInput { longClick() }
        text("1 selected")
        click("Ben")
        text("2 selected")
        // Clearing the selection brings the People title back, after which a tap on Ben opens his
        // detail screen.
        compose.onNodeWithContentDescription("Clear selection").performClick()
        text("People")
        click("Ben")
        text("Timeline")
        // The seeded 125-second call is shown as 2 × 60 + 5, that is 2 min 5 s.
        text("Call · 2 min 5 s")

        compose.onNodeWithContentDescription("Back").performClick()
        // Select all, then Remove selected and the confirming Remove, deletes both people, leaving
        // the empty state and a stored count of zero.
        text("Ada").performTouchInput { longClick() }
        compose.onNodeWithContentDescription("Select all").performClick()
        text("2 selected")
        compose.onNodeWithContentDescription("Remove selected").performClick()
        click("Remove")
        text("No people yet", substring = true)
        until { c.peopleRepository().count() == 0 }
    }

    @Test
    fun personDetailSetsCadenceEventsTimelineAndRemovesBond() {
        click("Ada")
        text("+15550101")
        // The seeded lunch is Ada's only timeline entry, hence 1 interactions.
        text("1 interactions")
        click("Stay in touch")
        // Replaces whatever the field held, so the saved cadence is exactly 10.
        compose.onNode(hasText("Every how many days")).performTextReplacement("10")
        click("Save")
        until { person(ada)?.person?.cadenceTargetDays == 10 }
        text("Every 10 days")

        // Saving the event dialog without touching it still stores one event.
        click("Add event")
        click("Save")
        until { person(ada)?.events?.size == 1 }
        // Marking as wished both stamps the event with the current year and adds a WISH entry to
        // the timeline, which are checked separately.
        click("Mark as wished")
        until { person(ada)?.events?.single()?.lastWishedYear == LocalDate.now().year }
        until { timeline(ada).any { it.type == InteractionType.WISH } }

        // Long-pressing the timeline row selects it, and Delete selected removes that entry from
        // the database.
        text("Lunch", substring = true).performTouchInput { longClick() }
        text("1 selected")
        compose.onNodeWithContentDescription("Delete selected").performClick()
        until { timeline(ada).none { it.note == "Lunch" } }

        // Removing the bond goes through a confirm dialog; afterwards the person row is gone and
        // the app is back on People.
        click("Remove bond")
        text("Remove bond?")
        click("Remove")
        until { person(ada) == null }
        text("People")
    }

    @Test
    fun editAppDataSavesThroughSaveEdits() {
        click("Ada")
        // Keep without contact clears both the unlinked flag and the lookup key.
        click("Keep without contact")
        until { person(ada)?.person?.let { !it.contactUnlinked && it.contactLookupKey == null } == true }
        compose.onNodeWithContentDescription("More options").performClick()
        click("Edit app data")
        // Fields are found by their label text; the cadence field is replaced with 0, which saves
        // as no cadence.
        compose.onNode(hasText("Relationship")).performTextInput("Sister")
        compose.onNode(hasText("Stay in touch every N days")).performTextReplacement("0")
        // Day 5 and month 3 become a BIRTHDAY event with dateMonth 3 and dateDay 5; the Triple
        // below is ordered type, month, day.
        compose.onNode(hasText("Birthday day")).performTextInput("5")
        compose.onNode(hasText("Birthday month")).performTextInput("3")
        click("Save")
        text("People")
        // Besides the edited fields, the seeded phone number must survive the save.
        val saved = person(ada)!!
        assertEquals("Sister", saved.person.relationshipTag)
        assertNull(saved.person.cadenceTargetDays)
        assertEquals(listOf(Triple(EventType.BIRTHDAY, 3, 5)), saved.events.map { Triple(it.type, it.dateMonth, it.dateDay) })
        assertEquals(listOf("+15550101"), saved.phoneNumbers.map { it.number })
    }

    @Test
    fun linkContactThenUseTheDeviceContact() {
        // Contacts permissions are granted, and the dialer role is made available but not held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        shadowOf(app.getSystemService(RoleManager::class.java)).addAvailableRole(RoleManager.ROLE_DIALER)
        // addContact returns the device contact id that the link must store.
        val stub = ContactsStub.install()
        val contactId = stub.addContact("Ada Lovelace", "+15550177")
        click("Ada")
        click("Link contact")
        // Picking the contact links it: the person then holds that contact id, is no longer
        // unlinked and gains the contact's number.
        click("Ada Lovelace")
        text("Timeline")
        until { person(ada)?.person?.let { it.contactId == contactId && !it.contactUnlinked } == true }
        assertTrue(person(ada)!!.phoneNumbers.any { it.number == "+15550177" })
        gone("Contact missing")

        // The device-contact card and the top bar's contact actions.
        text("Ringtone: default")
        // The favourite button's description flips to Remove from favourites once the change
        // lands.
        compose.onNodeWithContentDescription("Add to favourites").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("Remove from favourites")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("More options").performClick()
        // With the dialer role available but not held, Block number answers with the Phone access
        // message instead of blocking, and Not now closes it.
        click("Block number")
        text("Blocking needs Phone access")
        click("Not now")
        compose.onNodeWithContentDescription("More options").performClick()
        click("Delete contact")
        click("Delete")
        // Deleting the device contact marks the person unlinked again rather than removing them,
        // so Contact missing returns.
        until { person(ada)?.person?.contactUnlinked == true }
        text("Contact missing")
    }

    @Test
    fun logAndEditAnInteraction() {
        click("Ben")
        // Logs a Message entry with a note; the note is how the new row is found in the DAO.
        click("Log interaction")
        click("Message")
        compose.onNode(hasText("Note")).performTextInput("Coffee chat")
        click("Save")
        until { timeline(ben).any { it.note == "Coffee chat" } }
        // single fails if the note was stored more than once.
        val entry = timeline(ben).single { it.note == "Coffee chat" }
        assertEquals(InteractionType.MESSAGE, entry.type)

        // Tapping the entry opens its edit dialog, where hasSetTextAction picks the note field
        // over the timeline row with the same text.
        text("Coffee chat", substring = true).performClick()
        text("Edit interaction")
        compose.onNode(hasText("Coffee chat") and hasSetTextAction()).performTextReplacement("Coffee and cake")
        click("Save")
        // The same id now holds the new note, so the edit updated the entry in place instead of
        // adding another.
        until { timeline(ben).single { it.id == entry.id }.note == "Coffee and cake" }
        assertFalse(timeline(ben).any { it.note == "Coffee chat" })
    }

    @Test
    fun widthDashboardListsStandingsAndOpensAPerson() {
        click("Width")
        // The standings count both seeded people: Ada overdue, Ben on track, none due soon.
        text("1 overdue · 0 due soon · 1 on track")
        // Compares vertical positions in the root, so Ada's row must sit above Ben's.
        val adaTop = text("Ada").fetchSemanticsNode().boundsInRoot.top
        assertTrue(adaTop < text("Ben").fetchSemanticsNode().boundsInRoot.top)
        click("Ben")
        text("Timeline")
    }
}
