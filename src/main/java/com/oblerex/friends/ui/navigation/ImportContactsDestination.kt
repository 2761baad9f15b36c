/*
 * Renders the contacts import screen as a navigation destination, wiring its back action to the
 * shared NavHostController.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.contacts.ImportContactsScreen

internal class ImportContactsDestination(
    private val navController: NavHostController,
) : AnimatedComposableBlock {
    @Composable
    override fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry) {
        // The Boolean from popBackStack is discarded, so nothing else runs when no entry is
        // popped.
        ImportContactsScreen(onBack = { navController.popBackStack() })
    }
}
