/*
 * Shows a dialog with two ways to share a contact and carries out the chosen one through the
 * system share chooser. The vCard path writes a file under the app's cache directory and exposes
 * it through a FileProvider content URI. The text path sends plain text built by ContactShareText.
 * Each option first dismisses the dialog and then starts its share. Both share functions run
 * inside runCatching, so any failure simply means no chooser appears.
 */
package com.oblerex.friends.ui.contacts

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.content.FileProvider
import com.oblerex.friends.data.contacts.ContactDetails
import com.oblerex.friends.data.contacts.ContactShareText
import com.oblerex.friends.data.contacts.PhoneType
import com.oblerex.friends.data.contacts.phoneTypeLabel
import com.oblerex.friends.data.contacts.VCardBuilder
import java.io.File

@Composable
fun ShareContactDialog(details: ContactDetails, onDismiss: () -> Unit, context: Context) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("Close") } },
        title = { Text("Share ${details.displayName}") },
        text = {
            Column {
                ListItem(
                    leadingContent = { Icon(Icons.Default.Share, null) },
                    headlineContent = { Text("Share contact") },
                    supportingContent = { Text("Attach a vCard (.vcf) to a message or email") },
                    modifier = Modifier.clickable {
                        // The dialog is closed before the share starts, so it is already gone when
                        // the user returns from the chooser.
                        onDismiss()
                        shareContactCard(context, details)
                    },
                )
                ListItem(
                    leadingContent = { Icon(Icons.Default.Share, null) },
                    headlineContent = { Text("Copy contact to share") },
                    supportingContent = { Text("Send as text (name and phone numbers)") },
                    modifier = Modifier.clickable {
                        onDismiss()
                        shareContactText(context, details)
                    },
                )
            }
        },
    )
}

fun shareContactCard(context: Context, details: ContactDetails) {
    runCatching {
        // mkdirs is harmless when the folder already exists, and every vCard share reuses that
        // same folder.
        val shareDir = File(context.cacheDir, "shared_contacts").also { it.mkdirs() }
        val fileName = VCardBuilder.fileName(details.displayName)
        // The name comes only from the display name, so sharing the same contact again overwrites
        // the earlier file.
        val file = File(shareDir, fileName)
        file.writeText(VCardBuilder.build(details))
        // The authority must match a FileProvider declared for this package; otherwise this call
        // throws and runCatching hides it.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file,
        )
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/x-vcard"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, details.displayName)
            // The flag lets the receiving app read the content URI without holding storage
            // permissions of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // NEW_TASK lets this start from a non-Activity context.
        context.startActivity(
            Intent.createChooser(intent, "Share ${details.displayName}").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}

fun shareContactText(context: Context, details: ContactDetails) {
    runCatching {
        // Custom phone types use their own label when one is set
        val text = ContactShareText.build(details) { phone ->
            if (phone.type == PhoneType.CUSTOM && !phone.customLabel.isNullOrBlank()) {
                phone.customLabel
            } else {
                phoneTypeLabel(phone.type)
            }
        }
        // No URI is attached here, so unlike the vCard intent no read-permission flag is needed.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            putExtra(Intent.EXTRA_SUBJECT, details.displayName)
        }
        context.startActivity(
            Intent.createChooser(intent, "Share ${details.displayName}").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
