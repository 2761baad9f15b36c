/*
 * Shows the same contact edit screen as ContactEditDestination under a separate route. Back pops
 * the shared back stack, so it returns to whatever screen opened this route.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.contacts.ContactEditScreen

/**
 * A second route that shows the "Edit Contact" screen.
 */
internal class ContactEditAltDestination(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        ContactEditScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
