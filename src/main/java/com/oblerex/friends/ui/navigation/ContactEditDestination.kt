/*
 * Shows the contact edit screen for its route and wires back to pop the shared navigation back
 * stack, which returns to whichever screen pushed this route.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.contacts.ContactEditScreen

/**
 * The "Edit Contact" screen.
 */
internal class ContactEditDestination(private val navController: NavHostController) : AnimatedComposableBlock {
    @Composable
    override fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry) {
        ContactEditScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
