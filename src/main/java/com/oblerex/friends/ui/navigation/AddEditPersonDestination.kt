/*
 * Builds the navigation content for the add/edit person route: a plain back pops one screen, while
 * saving tries to pop back to the People screen and otherwise pops past the person detail screen.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.people.AddEditPersonScreen

/** Add/Edit contact. After saving, jump back to People. */
internal fun AddEditPersonDestination(
    navController: NavHostController,
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
    AddEditPersonScreen(
        onBack = { navController.popBackStack() },
        onSaved = {
            // Prefer popping back to People; otherwise pop past the person detail screen.
            if (!navController.popBackStack("people", inclusive = false)) {
                // This runs only when "people" is not on the back stack, so popBackStack returned
                // false; the route template with inclusive true removes the detail entry as well
                // as everything above it.
                navController.popBackStack("person/detail/{personId}", inclusive = true)
            }
        },
    )
}
