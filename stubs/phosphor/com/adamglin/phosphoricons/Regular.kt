/* Stand-in for the Phosphor icon library (com.adamglin): the "Regular" weight group, see PhosphorIcons.kt. */
package com.adamglin.phosphoricons

import com.adamglin.PhosphorIcons

object RegularGroup

@Suppress("UnusedReceiverParameter")
val PhosphorIcons.Regular: RegularGroup get() = RegularGroup
