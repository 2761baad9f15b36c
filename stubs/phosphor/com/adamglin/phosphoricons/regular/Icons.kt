/*
 * Stand-in for the Phosphor icon library (com.adamglin): the Regular icons TopAppBarActions.kt uses, each a
 * plain placeholder ImageVector (one simple filled shape), not the real artwork.
 */
@file:Suppress("UnusedReceiverParameter")

package com.adamglin.phosphoricons.regular

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.dp
import com.adamglin.phosphoricons.RegularGroup

private fun placeholder(name: String, pathData: String): ImageVector =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        .addPath(PathParser().parsePathString(pathData).toNodes(), fill = SolidColor(Color.Black))
        .build()

private const val SQUARE = "M4,4h16v16h-16z"
private const val CIRCLE = "M12,3a9,9 0,1 0,0.01 0z"
private const val DIAMOND = "M12,2l10,10l-10,10l-10,-10z"

/**
 * AddressBook, Prohibit and ShareNetwork reuse the shared square, circle and diamond shapes, so
 * different names can look alike in this stub, unlike the Phosphor library, which draws a distinct
 * glyph for each icon.
 */
private val addressBookIcon = placeholder("AddressBook", SQUARE)
val RegularGroup.AddressBook: ImageVector get() = addressBookIcon
private val dotsThreeVerticalIcon = placeholder("DotsThreeVertical", "M10,3h4v4h-4zM10,10h4v4h-4zM10,17h4v4h-4z")
val RegularGroup.DotsThreeVertical: ImageVector get() = dotsThreeVerticalIcon
private val pencilSimpleIcon = placeholder("PencilSimple", "M3,17l14,-14l4,4l-14,14h-4z")
val RegularGroup.PencilSimple: ImageVector get() = pencilSimpleIcon
private val prohibitIcon = placeholder("Prohibit", CIRCLE)
val RegularGroup.Prohibit: ImageVector get() = prohibitIcon
private val shareNetworkIcon = placeholder("ShareNetwork", DIAMOND)
val RegularGroup.ShareNetwork: ImageVector get() = shareNetworkIcon
private val starIcon = placeholder("Star", "M12,2l3,7h7l-5.5,4.5l2,7.5l-6.5,-4.5l-6.5,4.5l2,-7.5l-5.5,-4.5h7z")
val RegularGroup.Star: ImageVector get() = starIcon
private val trashIcon = placeholder("Trash", "M5,6h14l-1.5,15h-11zM9,3h6v2h-6z")
val RegularGroup.Trash: ImageVector get() = trashIcon
