/*
 * Renders the contacts browser as a navigation destination. A contact click pushes that contact's
 * detail route, and the add action pushes the new-contact route. The bottom bar marks the contacts
 * tab as selected and passes tab switches to onSelectTab.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.contacts.ContactsBrowserScreen

internal class ContactsDestination(
    private val navController: NavHostController,
    private val onSelectTab: (TopLevelTab) -> Unit,
) : AnimatedComposableBlock {
    @Composable
    override fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry) {
        ContactsBrowserScreen(
            onContactClick = { contactId, _ -> navController.navigate(Routes.contactDetail(contactId)) },
            onAddContact = { navController.navigate(Routes.newContact()) },
            bottomBar = {
                FriendsBottomBar(
                    selectedTab = TopLevelTab.CONTACTS,
                    onSelectTab = onSelectTab,
                )
            },
        )
    }
}
