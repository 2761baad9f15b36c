/*
 * Shows past calls for one number and routes the screen's actions through the shared controller.
 * Back pops this screen, while a contact, person or save-number action pushes the matching route
 * on top of it.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.dialer.CallHistoryScreen

/**
 * The "See in Call History" screen — shows past calls for a given phone number.
 */
internal class CallHistoryDestination(private val navController: NavHostController) : AnimatedComposableBlock {
    @Composable
    override fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry) {
        // Contact clicks and person clicks lead to different routes, contactDetail and
        // personDetail, each built by Routes from the id the screen hands back.
        CallHistoryScreen(
            onBack = { navController.popBackStack() },
            onContactClick = { id ->
                navController.navigate(Routes.contactDetail(id))
            },
            onPersonClick = { personId ->
                navController.navigate(Routes.personDetail(personId))
            },
            onSaveNumber = { number ->
                navController.navigate(Routes.saveNumber(number))
            },
        )
    }
}
