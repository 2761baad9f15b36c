/*
 * Stand-in for the Phosphor icon library (com.adamglin), which the Maven registry here does not serve.
 * Only the names ui/person/TopAppBarActions.kt uses exist; each icon is a plain placeholder shape.
 */
package com.adamglin

object PhosphorIcons
