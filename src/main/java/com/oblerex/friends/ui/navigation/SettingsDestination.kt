package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.settings.SettingsScreen

/** Settings. */
internal fun SettingsDestination(
    navController: NavHostController,
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
    SettingsScreen(
        onBack = { navController.popBackStack() },
        onOpenBackup = { navController.navigate("backup") },
        onOpenMyQuotes = { navController.navigate("quotes/my") },
        onOpenQuickReplies = { navController.navigate("settings/quick-replies") },
        onOpenSpeedDial = { navController.navigate("settings/speed-dial") },
        onOpenMergeDuplicates = { navController.navigate("settings/merge-duplicates") },
        onOpenOnboarding = { navController.navigate("onboarding") },
        onOpenAbout = { navController.navigate("about") },
    )
}
