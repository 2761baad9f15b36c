package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.quickreplies.QuickRepliesScreen

/**
 * Quick Replies — pushed from Settings. Back arrow returns to the screen that launched it.
 */
internal fun QuickRepliesDestination(
    navController: NavHostController,
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
    QuickRepliesScreen(
        onBack = { navController.popBackStack() },
    )
}
