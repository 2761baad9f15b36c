/*
 * Renders the vCard import screen as a navigation destination whose back action falls back to the
 * people list when there is nothing to return to.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.contacts.ImportVCardScreen

internal class ImportVCardDestination(
    private val navController: NavHostController,
) : AnimatedComposableBlock {
    @Composable
    override fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry) {
        // The people route is pushed only when popBackStack returns false, meaning no entry was
        // removed.
        ImportVCardScreen(
            onBack = {
                // Nothing to pop back to: open the people list instead.
                if (!navController.popBackStack()) navController.navigate("people")
            },
        )
    }
}
