package com.oblerex.friends.ui.permissions

import androidx.compose.ui.graphics.vector.ImageVector

/** One row of the onboarding permission explanation list. */
data class PermissionInfo(
    val icon: ImageVector,
    val title: String,
    val description: String,
)
