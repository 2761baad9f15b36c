/*
 * Clipboard helpers for numbers: whether the clipboard holds a dialable number, reading it out
 * (PastedNumber picks the number from any surrounding text) and copying one in.
 */
package com.oblerex.friends.ui.dialer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.oblerex.friends.data.dialer.PastedNumber

@Composable
fun rememberClipboardHasNumber(): Boolean {
    val context = LocalContext.current
    return remember(context) { readNumberFromClipboard(context) != null }
}

/** The number on the clipboard, or null when it holds none. */
fun readNumberFromClipboard(context: Context): String? = runCatching {
    val clipboard = context.getSystemService(ClipboardManager::class.java)
    val clip = clipboard?.primaryClip?.takeIf { it.itemCount > 0 } ?: return null
    PastedNumber.extract(clip.getItemAt(0).coerceToText(context))
}.getOrNull()

fun copyNumberToClipboard(context: Context, number: String) {
    context.getSystemService(ClipboardManager::class.java)
        ?.setPrimaryClip(ClipData.newPlainText("Phone number", number))
}
