package com.oblerex.friends.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/** A destination body rendered inside a NavHost `composable {}` block. */
internal interface AnimatedComposableBlock {
    @Composable
    fun AnimatedContentScope.Render(backStackEntry: NavBackStackEntry)
}
