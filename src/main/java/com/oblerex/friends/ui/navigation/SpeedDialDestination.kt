package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.dialer.SpeedDialScreen

/**
 * Speed Dial management screen. Pushed from Settings, so back-arrow returns to the screen
 * that launched it.
 */
internal fun SpeedDialDestination(
    navController: NavHostController,
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
    SpeedDialScreen(
        onBack = { navController.popBackStack() },
    )
}
