/*
 * Shows the same contact edit screen as ContactEditDestination under the new-contact route. Back pops
 * the shared back stack, so it returns to whatever screen opened this route.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.contacts.ContactEditScreen

/**
 * The new-contact route, which shows the "Edit Contact" screen.
 */
internal class NewContactDestination(private val navController: NavHostController) : AnimatedComposableBlock {
    @Composable
    override fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry) {
        ContactEditScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
