/*
 * Shows the dialpad as a pushed screen. Back pops it. Picking a contact or saving a typed number
 * pushes the contact detail or save-number route on top, leaving the dialpad underneath so back
 * returns to it.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.dialer.DialpadScreen

/**
 * The "Dialpad" screen.
 */
internal class DialpadDestination(private val navController: NavHostController) : AnimatedComposableBlock {
    @Composable
    override fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry) {
        DialpadScreen(
            onClose = { navController.popBackStack() },
            onOpenContact = { id ->
                navController.navigate(Routes.contactDetail(id))
            },
            onSaveNumber = { number ->
                navController.navigate(Routes.saveNumber(number))
            },
        )
    }
}
