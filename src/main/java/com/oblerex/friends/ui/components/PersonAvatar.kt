/*
 * A round avatar: the person's stored photo (a path relative to PhotoStorage's folder), else a
 * contact photo Uri, else the initial of the name on a tinted circle.
 */
package com.oblerex.friends.ui.components

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblerex.friends.data.photo.PhotoStorage

/**
 * Draws a circle of diameter size filled with primaryContainer. Inside it is either the decoded
 * photo, cropped to fill the circle, or a single character from the name.
 */
@Composable
fun PersonAvatar(
    photoRelativePath: String?,
    displayName: String,
    photoUri: String? = null,
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
) {
    // Application context is used for PhotoStorage so that the helper holds no reference to the
    // hosting activity.
    val context = LocalContext.current
    // Decoded once per source; an unreadable file or Uri falls back to the initial.
    val bitmap: ImageBitmap? = remember(photoRelativePath, photoUri) {
        // Any exception from file access, the content resolver or decoding yields null, and the
        // initial is shown instead.
        runCatching {
            // A blank path counts as no path. A path whose file is missing or is not a regular
            // file is skipped. decodeFile returning null on unreadable data also falls through to
            // the contact Uri.
            val fromFile = photoRelativePath?.takeIf { it.isNotBlank() }
                ?.let { PhotoStorage(context.applicationContext).file(it) }
                ?.takeIf { it.isFile }
                ?.let { BitmapFactory.decodeFile(it.path) }
            // The stream is closed by use once decoded. A null stream from the resolver gives no
            // bitmap.
            fromFile ?: photoUri?.takeIf { it.isNotBlank() }?.let { uri ->
                context.contentResolver.openInputStream(Uri.parse(uri))?.use { BitmapFactory.decodeStream(it) }
            }
        }.getOrNull()?.asImageBitmap()
    }
    // The background shows only when no bitmap loads, because the photo covers the whole circle.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.primaryContainer),
        contentAlignment = Alignment.Center,
    ) {
        if (bitmap != null) {
            Image(bitmap, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.size(size))
        } else {
            // Uses the first letter or digit after trimming, upper-cased: "  anna" gives "A", and
            // "@@" or an empty name gives "?".
            Text(
                displayName.trim().firstOrNull { it.isLetterOrDigit() }?.uppercase() ?: "?",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}
