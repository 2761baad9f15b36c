/*
 * Renders a contact's detail screen as a navigation destination. Back pops the entry, edit pushes
 * the edit route, and a linked person replaces this contact entry with that person's detail.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.contacts.ContactDetailScreen

internal class ContactDetailDestination(
    private val navController: NavHostController,
) : AnimatedComposableBlock {
    @Composable
    override fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry) {
        ContactDetailScreen(
            onBack = { navController.popBackStack() },
            onPersonClick = { personId ->
                // Navigate to the person's detail and pop THIS contact route off
                // the back stack.
                navController.navigate(Routes.personDetail(personId)) {
                    // The target is the route template with its placeholder, not a filled-in id,
                    // so it must equal the template this destination is registered under.
                    // Inclusive removes the contact entry too.
                    popUpTo("contacts/detail/{contactId}") { inclusive = true }
                    // Prevents a second copy when that person's detail is already on top.
                    launchSingleTop = true
                }
            },
            onEdit = { contactId -> navController.navigate(Routes.contactEdit(contactId)) },
        )
    }
}
