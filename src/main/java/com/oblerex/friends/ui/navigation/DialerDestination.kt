/*
 * Builds the phone tab. Actions on the dialer screen push contact detail, dialpad, call history or
 * save-number routes onto the shared controller. Switching tabs is handed to the onSelectTab
 * callback supplied by the caller.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.dialer.DialerScreen

/**
 * The "Phone" tab destination.
 */
internal class DialerDestination(
    private val navController: NavHostController,
    private val onSelectTab: (TopLevelTab) -> Unit,
) : AnimatedComposableBlock {
    @Composable
    override fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry) {
        // Every forward action here is a plain navigate with no popUpTo, so the phone tab stays on
        // the back stack under the screen it opened, and back returns to it.
        DialerScreen(
            onContactClick = { id ->
                navController.navigate(Routes.contactDetail(id))
            },
            onOpenDialpad = {
                navController.navigate(Routes.dialpad())
            },
            onSeeInCallHistory = { number ->
                navController.navigate(Routes.callHistory(number))
            },
            onSaveNumber = { number ->
                navController.navigate(Routes.saveNumber(number))
            },
            bottomBar = {
                FriendsBottomBar(
                    selectedTab = TopLevelTab.PHONE,
                    onSelectTab = onSelectTab,
                )
            },
        )
    }
}
