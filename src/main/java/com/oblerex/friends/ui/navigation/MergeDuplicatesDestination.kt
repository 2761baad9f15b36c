package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.contacts.MergeDuplicatesScreen

/**
 * Merge duplicates screen. Pushed from Settings.
 */
internal fun MergeDuplicatesDestination(
    navController: NavHostController,
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
    MergeDuplicatesScreen(
        onBack = { navController.popBackStack() },
    )
}
