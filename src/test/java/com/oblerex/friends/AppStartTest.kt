/*
 * Launches MainActivity under Robolectric with onboarding already marked as seen and the contacts
 * permissions granted, then walks the bottom bar. For each tab, the test clicks it and waits for a
 * text or content description from that tab's screen. It then checks that the tab is selected, and
 * finally returns to People.
 */
package com.oblerex.friends

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app starts on the People tab with its bottom bar, and each tab of that bar opens its screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Reaches the application's Hilt singleton component to write the onboarding flag, and grants
     * the contacts permissions. Both happen before the activity exists, so they are in place when
     * MainActivity first reads them.
     */
    private val seenOnboarding = object : ExternalResource() {
        override fun before() = runBlocking {
            val c = (app as GeneratedComponentManager<*>).generatedComponent() as FriendsApplication_HiltComponents.SingletonC
            c.settingsRepository().setHasSeenOnboarding(true)
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        }
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(seenOnboarding).around(compose)

    /**
     * Polls for up to 5 seconds until some node contains the text as a substring. If it times out,
     * waitUntil throws and the test fails.
     */
    private fun waitFor(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitForDescription(description: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * isSelectable narrows the match to the bar's tab item, so other text with the same label does
     * not match.
     */
    private fun tab(label: String) = compose.onNode(hasText(label) and isSelectable())

    @Test
    fun startsOnPeopleAndEachTabOpensItsScreen() {
        waitFor("No people yet")
        tab("People").assertIsSelected()

        tab("Contacts").performClick()
        waitForDescription("Add contact")
        tab("Contacts").assertIsSelected()

        tab("Phone").performClick()
        waitForDescription("Open dialpad")
        tab("Phone").assertIsSelected()

        tab("Width").performClick()
        waitFor("Width dashboard")
        tab("Width").assertIsSelected()

        tab("People").performClick()
        waitFor("No people yet")
    }
}
