package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.backup.BackupScreen

/**
 * Backup & Restore. Reachable from Settings as its own destination; back arrow returns to
 * Settings.
 */
internal fun BackupDestination(
    navController: NavHostController,
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
    BackupScreen(
        onBack = { navController.popBackStack() },
    )
}
