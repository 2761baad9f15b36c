/*
 * Renders the log-interaction screen as a navigation destination whose only exit is back.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.timeline.LogInteractionScreen

internal class LogInteractionDestination(
    private val navController: NavHostController,
) : AnimatedComposableBlock {
    @Composable
    override fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry) {
        // Back pops this entry off the shared controller, and the Boolean returned by popBackStack
        // is discarded.
        LogInteractionScreen(onBack = { navController.popBackStack() })
    }
}
