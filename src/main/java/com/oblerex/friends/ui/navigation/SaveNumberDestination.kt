/*
 * Hosts the save-number screen and turns its three outcomes into navigation on the shared
 * controller. Back simply pops. Creating a new contact or saving into an existing one both
 * navigate onward and remove the save screen at the same time, so it never stays behind the
 * contact screen.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.contacts.SaveNumberScreen

/**
 * The "Save Number" screen — lets the user add a phone number to an
 * existing contact or create a new one with that number.
 */
internal class SaveNumberDestination(private val navController: NavHostController) : AnimatedComposableBlock {
    @Composable
    override fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry) {
        SaveNumberScreen(
            onBack = { navController.popBackStack() },
            onCreateNew = { number ->
                navController.navigate(Routes.newContact(number)) {
                    // Remove SaveNumber from back stack so back goes to wherever we came from
                    popUpTo("contacts/save?number={number}") { inclusive = true }
                }
            },
            onSaved = { contactId, number ->
                navController.navigate(Routes.contactEdit(contactId, number)) {
                    // This does the same removal as for new contacts, so back from the edited
                    // contact skips the save screen. The string is the route template with its
                    // {number} placeholder, not a concrete route.
                    popUpTo("contacts/save?number={number}") { inclusive = true }
                }
            },
        )
    }
}
