/*
 * Renders the people list as a navigation destination. Each list action pushes a route onto the
 * shared NavHostController. The bottom bar marks the people tab as selected and passes tab
 * switches to the caller's onSelectTab, so they are not navigated here.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.people.PeopleListScreen

internal class PeopleDestination(
    private val navController: NavHostController,
    private val onSelectTab: (TopLevelTab) -> Unit,
) : AnimatedComposableBlock {
    @Composable
    override fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry) {
        // Each callback calls plain navigate with no options, so the new screen sits above this
        // one and back returns here.
        PeopleListScreen(
            onPersonClick = { personId -> navController.navigate(Routes.personDetail(personId)) },
            onImportContacts = { navController.navigate("contacts/import") },
            onSettings = { navController.navigate("settings") },
            onBackup = { navController.navigate("backup") },
            bottomBar = {
                FriendsBottomBar(
                    selectedTab = TopLevelTab.PEOPLE,
                    onSelectTab = onSelectTab,
                )
            },
        )
    }
}
