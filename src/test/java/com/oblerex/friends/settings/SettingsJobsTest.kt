/*
 * Runs each settings job from MainActivity's start: opening Settings, tapping rows, answering file
 * pickers and reading the stored AppSettings back from the repository. The chain's first rule
 * installs ContactsStub and CallLogStub before the compose rule launches the activity. It also
 * marks onboarding as seen, except in tests whose names start with onboarding. until idles Compose
 * between checks, and reported waits for a snackbar, then advances the compose clock past it. File
 * pickers are answered by giving the last started-for-result intent a result that carries a file
 * in the cache directory.
 */
package com.oblerex.friends.settings

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.role.RoleManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblerex.friends.FriendsApplication_HiltComponents
import com.oblerex.friends.MainActivity
import com.oblerex.friends.data.calllog.CallLogReader
import com.oblerex.friends.data.calllog.CallLogWriter
import com.oblerex.friends.data.calllog.DeviceCall
import com.oblerex.friends.data.settings.AppSettings
import com.oblerex.friends.data.settings.DEFAULT_QUICK_REPLIES
import com.oblerex.friends.domain.model.CallType
import com.oblerex.friends.domain.model.Contact
import com.oblerex.friends.domain.model.ThemeMode
import com.oblerex.friends.domain.quotes.Quote
import com.oblerex.friends.stubs.CallLogStub
import com.oblerex.friends.stubs.ContactsStub
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowRoleManager

/** Each job of the settings area, from the app's start through its own navigation. */
@RunWith(AndroidJUnit4::class)
class SettingsJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as GeneratedComponentManager<*>).generatedComponent() as FriendsApplication_HiltComponents.SingletonC
    private val settings = component.settingsRepository()
    /**
     * Assigned by the first rule before each test body; the export test adds its contacts to it.
     */
    private lateinit var contacts: ContactsStub

    private val compose = createAndroidComposeRule<MainActivity>()

    /** Stand-ins in place and, except for the onboarding test, the welcome guide already seen. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(
        TestRule { base, description ->
            object : Statement() {
                override fun evaluate() {
                    contacts = ContactsStub.install()
                    CallLogStub.install()
                    // Relies on the test method's name, so onboardingRunsFiveSlidesThenOpensPeople
                    // starts on the welcome guide.
                    if (!description.methodName.startsWith("onboarding")) runBlocking { settings.setHasSeenOnboarding(true) }
                    base.evaluate()
                }
            }
        },
    ).around(compose)

    private fun current(): AppSettings = runBlocking { settings.current() }
    /** Lets the main looper run (the view models resume there) until [check] holds. */
    private fun until(check: () -> Boolean) {
        // Up to 300 rounds of idling plus 10 ms, then the test fails with an AssertionError.
        repeat(300) {
            compose.waitForIdle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("Condition still not met")
    }
    /**
     * Matches on part of the text, so labels inside longer messages count.
     */
    private fun shown(text: String) = until { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    /** Waits for a snackbar's [text], then lets it go so it covers no row. */
    private fun reported(text: String) {
        shown(text)
        // Advances the compose clock rather than sleeping, so the snackbar's timeout passes at
        // once.
        compose.mainClock.advanceTimeBy(6_000)
    }

    private fun tap(text: String) {
        val node = compose.onNodeWithText(text)
        runCatching { node.performScrollTo() } // rows of a scrolling page; dialogs' buttons don't scroll
        node.performClick()
    }

    private fun openSettings(row: String? = null) {
        // The app draws nothing until its settings are first read (off the main thread).
        until { compose.onAllNodes(hasContentDescription("Settings")).fetchSemanticsNodes().isNotEmpty() }
        // Appearance shows that the settings page is open before any row is tapped.
        compose.onNodeWithContentDescription("Settings").performClick()
        shown("Appearance")
        row?.let(::tap)
    }

    /** Answers the file picker or folder chooser the last tap opened with [uri]. */
    private fun answerPicker(uri: Uri) {
        compose.waitForIdle()
        val activity = shadowOf(compose.activity)
        // The intent the last tap started for a result; the result goes back to the activity that
        // launched it.
        val started = activity.nextStartedActivityForResult
        activity.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * A file uri in the app's cache directory, handed back as the picker's answer.
     */
    private fun file(name: String) = Uri.fromFile(File(app.cacheDir, name))

    @Test
    fun settingsRowsWriteTheirSettings() {
        openSettings("Theme")
        tap("Classic Dark")
        // Each row's effect is checked in the stored settings, not only on screen.
        until { current().themeMode == ThemeMode.DARK }
        tap("Block hidden caller numbers")
        until { current().blockHiddenCallers }
        tap("Notification time")
        tap("17:00")
        // The 17:00 choice is stored as hour 17, and the row then shows it.
        until { current().notificationHour == 17 }
        shown("17:00")
        tap("Default cadence for new contacts")
        tap("Not tracked")
        until { current().defaultCadenceDays == Contact.CADENCE_OFF }
        tap("Lock app") // the device has no screen lock
        shown("Set up a screen lock first")
        // The failed attempt leaves the setting off.
        assertEquals(false, current().appLockEnabled)
    }

    @Test
    fun exportsAndImportsContactsAndCallHistory() {
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
        )
        contacts.addContact("Ann", "+44 7700 900123")
        contacts.addContact("Bob", "555-0101")
        val callWriter = CallLogWriter(app, CallLogReader(app))
        // One missed call, so the backup has exactly one row.
        callWriter.insert(listOf(DeviceCall(0, "555-0101", CallType.MISSED, 1_700_000_000_000L, 0)))
        openSettings("Export contacts")
        answerPicker(file("contacts.txt"))
        reported("Exported 2 contacts")
        tap("Import contacts")
        tap("Choose file")
        answerPicker(file("contacts.txt"))
        // Importing the file just exported adds 0 contacts.
        reported("Imported 0 contacts")
        tap("Backup call history")
        answerPicker(file("calls.csv"))
        reported("Backed up 1 calls")
        tap("Delete all call history")
        // Deleting goes through a confirm dialog, and the count of deleted calls is reported.
        tap("Delete")
        reported("Deleted 1 calls")
        tap("Restore call history")
        answerPicker(file("calls.csv"))
        reported("Restored 1 calls")
        // The restored log holds the single call, with its number as written.
        assertEquals(listOf("555-0101"), CallLogReader(app).readCalls().map { it.number })
    }

    @Test
    fun backsUpAndRestoresTheAppsData() {
        openSettings("Cloud backup")
        shown("Never backed up")
        tap("Back up now")
        answerPicker(file("backup.zip"))
        // No people are stored in this test, hence 0 people both ways; a successful backup also
        // records its time.
        reported("Backed up 0 people")
        until { current().lastSuccessfulBackupAt != null }
        tap("Restore from backup")
        tap("Choose backup")
        answerPicker(file("backup.zip"))
        reported("Restored 0 people")
    }

    @Test
    fun editsQuickReplies() {
        val first = DEFAULT_QUICK_REPLIES.first()
        openSettings("Quick reply templates")
        shown(first)
        compose.onNodeWithContentDescription("Add reply").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Driving, call you soon")
        tap("Save")
        // A new reply is appended after the defaults.
        until { current().quickReplyMessages == DEFAULT_QUICK_REPLIES + "Driving, call you soon" }
        tap(first)
        compose.onNode(hasSetTextAction()).performTextReplacement("Busy now")
        tap("Save")
        // Tapping the first reply edits it in place.
        until { current().quickReplyMessages.first() == "Busy now" }
        compose.onAllNodes(hasContentDescription("Delete reply"))[0].performClick()
        // Deleting the first row removes the edited reply, leaving the other defaults plus the
        // added one.
        until { current().quickReplyMessages == DEFAULT_QUICK_REPLIES.drop(1) + "Driving, call you soon" }
    }

    @Test
    fun keepsMyQuotes() {
        openSettings("My Quotes")
        shown("No quotes yet")
        compose.onNodeWithText("New quote").performTextInput("Call your mother.")
        tap("Add")
        until { current().userQuotes == listOf("Call your mother.") }
        // With one user quote, today's quote is that quote; with none, todaysQuote gives null.
        assertEquals(Quote("Call your mother."), runBlocking { component.quoteRepository().todaysQuote() })
        compose.onNodeWithContentDescription("Delete quote").performClick()
        until { current().userQuotes.isEmpty() }
        assertNull(runBlocking { component.quoteRepository().todaysQuote() })
    }

    @Test
    fun onboardingRunsFiveSlidesThenOpensPeople() {
        shown("Welcome to Bondwidth")
        // Four Next taps move from the first of five slides to the last, which lists what the app
        // needs and ends with Get started.
        repeat(4) { tap("Next") }
        shown("What Bondwidth needs")
        shown("Call history")
        tap("Get started")
        // Finishing sets hasSeenOnboarding and leaves the app on its main screen with the Settings
        // button.
        until { current().hasSeenOnboarding }
        compose.onNodeWithContentDescription("Settings").assertExists()
    }

    @Test
    fun aboutShowsNameVersionAndBuild() {
        openSettings("About Friends")
        shown("Version 1.1.5")
        shown("Build 30004")
    }

    @Test
    fun callHistoryGateAsksForThePhoneAppOrSaysItIsUnavailable() {
        openSettings("Backup call history") // no role on this device
        // Without the dialer role available, call-history actions show an unavailable notice.
        shown("Call history unavailable")
        tap("Got it")
        val roles = Shadow.extract<ShadowRoleManager>(app.getSystemService(RoleManager::class.java))
        // Once the role is available but not held, the same row asks for the phone app instead.
        roles.addAvailableRole(RoleManager.ROLE_DIALER)
        tap("Backup call history")
        shown("Call history needs the phone app")
        tap("Not now")
        // Not now starts no activity.
        assertNull(shadowOf(compose.activity).nextStartedActivityForResult)
        tap("Make this the default phone app")
        compose.waitForIdle()
        // Making this the default phone app launches a role request intent.
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(compose.activity).nextStartedActivityForResult.intent.action)
    }
}
