/*
 * Registers every route template with the NavHost and connects each screen's callbacks to
 * navController calls. Tab switches go through one shared onSelectTab lambda. Detail and edit
 * routes take typed arguments that the screens and Routes rely on. Most screens are drawn by
 * destination objects whose Render extension runs inside the composable block; a few destination
 * objects are passed directly as the content lambda.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.oblerex.friends.ui.about.AboutScreen
import com.oblerex.friends.ui.onboarding.OnboardingScreen
import com.oblerex.friends.ui.person.LinkContactScreen
import com.oblerex.friends.ui.person.PersonDetailScreen
import com.oblerex.friends.ui.quotes.MyQuotesScreen

/** Every screen of the app at the route template its callers navigate to and pop back to. */
@Composable
fun FriendsNavHost(navController: NavHostController, startDestination: String, onFinishOnboarding: () -> Unit) {
    val nav = navController
    // Each tab switch pops back to the graph's start destination, saving that state, and restores
    // the target tab's saved state. launchSingleTop stops repeated switches from stacking copies
    // of a tab.
    val onSelectTab: (TopLevelTab) -> Unit = { tab ->
        nav.navigate(tab.route) {
            popUpTo(nav.graph.findStartDestination().id) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }
    // A Long argument shared by the person detail, edit, link and log routes.
    val personId = navArgument("personId") { type = NavType.LongType }
    // Being nullable with a null default lets routes built without "?number=" (for example
    // Routes.newContact()) match, with number read as null.
    val optionalNumber = navArgument("number") {
        type = NavType.StringType
        nullable = true
        defaultValue = null
    }
    NavHost(navController = nav, startDestination = startDestination) {
        // The tab screens receive onSelectTab so they can switch tabs.
        composable(TopLevelTab.PEOPLE.route) { e -> with(PeopleDestination(nav, onSelectTab)) { Render(e) } }
        composable(TopLevelTab.CONTACTS.route) { e -> with(ContactsDestination(nav, onSelectTab)) { Render(e) } }
        composable(TopLevelTab.PHONE.route) { e -> with(DialerDestination(nav, onSelectTab)) { Render(e) } }
        // The destination object itself is the content lambda here, rather than being called
        // through Render.
        composable(TopLevelTab.YEAR_IN_REVIEW.route, content = WidthDashboardDestination(nav, onSelectTab))

        composable("person/detail/{personId}", listOf(personId)) { e ->
            val id = e.arguments?.getLong("personId") ?: 0L
            PersonDetailScreen(
                onBack = { nav.popBackStack() },
                onEdit = { nav.navigate(Routes.personEdit(it)) },
                onEditContact = { nav.navigate(Routes.contactEdit(it)) },
                onLinkContact = { nav.navigate(Routes.linkContact(it)) },
                onEditInteraction = { nav.navigate(Routes.logInteraction(id, it)) },
                onLogInteraction = { nav.navigate(Routes.logInteraction(it)) },
            )
        }
        composable("person/edit/{personId}", listOf(personId), content = AddEditPersonDestination(nav))
        composable("person/link/{personId}", listOf(personId)) {
            LinkContactScreen(onBack = { nav.popBackStack() }, onLinked = { nav.popBackStack() })
        }
        // interactionId defaults to -1L when the query is absent, which is what
        // Routes.logInteraction produces for a null interactionId.
        composable(
            "timeline/log/{personId}?interactionId={interactionId}",
            listOf(personId, navArgument("interactionId") { type = NavType.LongType; defaultValue = -1L }),
        ) { e -> with(LogInteractionDestination(nav)) { Render(e) } }

        composable(
            "contacts/detail/{contactId}",
            listOf(navArgument("contactId") { type = NavType.LongType }),
        ) { e -> with(ContactDetailDestination(nav)) { Render(e) } }
        composable(
            "contacts/edit/{contactId}?number={number}",
            listOf(navArgument("contactId") { type = NavType.LongType }, optionalNumber),
        ) { e -> with(ContactEditDestination(nav)) { Render(e) } }
        composable("contacts/new?number={number}", listOf(optionalNumber)) { e ->
            with(NewContactDestination(nav)) { Render(e) }
        }
        composable("contacts/save?number={number}", listOf(optionalNumber)) { e ->
            with(SaveNumberDestination(nav)) { Render(e) }
        }
        composable("contacts/import") { e -> with(ImportContactsDestination(nav)) { Render(e) } }
        composable(
            "contacts/import-vcard?uri={uri}",
            listOf(navArgument("uri") { type = NavType.StringType; nullable = true; defaultValue = null }),
        ) { e -> with(ImportVCardDestination(nav)) { Render(e) } }

        composable("phone/dialpad") { e -> with(DialpadDestination(nav)) { Render(e) } }
        // The number is a path segment, so Routes.callHistory encodes it first.
        composable(
            "phone/history/{number}",
            listOf(navArgument("number") { type = NavType.StringType }),
        ) { e -> with(CallHistoryDestination(nav)) { Render(e) } }

        composable("settings", content = SettingsDestination(nav))
        composable("backup", content = BackupDestination(nav))
        composable("settings/quick-replies", content = QuickRepliesDestination(nav))
        composable("settings/speed-dial", content = SpeedDialDestination(nav))
        composable("settings/merge-duplicates", content = MergeDuplicatesDestination(nav))
        composable("quotes/my") { MyQuotesScreen(onBack = { nav.popBackStack() }) }
        // The caller's callback runs first. Onboarding is then popped inclusively while navigating
        // to People, so Back does not return to it.
        composable("onboarding") {
            OnboardingScreen(
                onFinished = {
                    onFinishOnboarding()
                    nav.navigate(TopLevelTab.PEOPLE.route) { popUpTo("onboarding") { inclusive = true } }
                },
            )
        }
        composable("about") { AboutScreen(onBack = { nav.popBackStack() }) }
    }
}
