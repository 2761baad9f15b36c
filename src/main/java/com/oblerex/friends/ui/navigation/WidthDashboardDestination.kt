package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.oblerex.friends.ui.review.WidthDashboardScreen

/** Width dashboard — bottom-bar destination on the year-in-review tab. */
internal fun WidthDashboardDestination(
    navController: NavHostController,
    onSelectTab: (TopLevelTab) -> Unit,
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
    WidthDashboardScreen(
        onOpenPerson = { navController.navigate(Routes.personDetail(it)) },
        bottomBar = { FriendsBottomBar(TopLevelTab.YEAR_IN_REVIEW, onSelectTab) },
    )
}
