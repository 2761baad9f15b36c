/*
 * Shows the action sheet for one call-log or dialer entry and runs the dialogs that its actions
 * open. Each sheet action first calls onDismiss and then either fires an intent, starts a
 * coroutine in the composition scope, or stores an entry or contact in local state. That state is
 * rendered by the dialogs below the entry?.let block, so they stay on screen after the sheet
 * closes. Blocking follows one of two orders. When blocking is already available, the sheet leads
 * to the confirm dialog. When only the default phone app can block, the sheet leads to the
 * consequence dialog, then the role request, and on grant to the confirm step. Contact lookups,
 * block state and the intents needed for settings come from NumberActionsViewModel.
 */
package com.oblerex.friends.ui.dialer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Message
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.oblerex.friends.R
import com.oblerex.friends.data.blocking.BlockAvailability
import com.oblerex.friends.data.contacts.ContactDetails
import com.oblerex.friends.data.reachout.ReachOutLauncher
import com.oblerex.friends.data.reachout.ReachOutMethod
import com.oblerex.friends.ui.components.PersonAvatar
import com.oblerex.friends.ui.components.rememberHaptics
import com.oblerex.friends.ui.contacts.ShareContactDialog
import com.oblerex.friends.ui.permissions.BlockNeedsPhoneAppDialog
import com.oblerex.friends.ui.permissions.RestrictedDialerSettingsDialog
import com.oblerex.friends.ui.permissions.rememberPhoneAppRoleRequest
import kotlinx.coroutines.launch

/**
 * The action sheet for a number — call, message, chat, copy, view/share/save contact, block
 * and delete. Calling is delegated back through [onCall].
 */
@Composable
fun NumberActions(
    entry: RecentEntry?,
    onDismiss: () -> Unit,
    onCall: (String) -> Unit,
    onOpenContact: (contactId: Long) -> Unit,
    onSaveNumber: (number: String) -> Unit,
    snackbarState: SnackbarHostState,
    onDelete: ((RecentEntry) -> Unit)? = null,
    viewModel: NumberActionsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Every coroutine below, including snackbars, unblocking and the share lookup, runs in this
    // scope, so it is cancelled if NumberActions leaves the composition.
    val scope = rememberCoroutineScope()
    val haptics = rememberHaptics()
    // The entry awaiting block-confirm, and the one we're routing through dialer-role acquisition.
    var confirmBlock by remember { mutableStateOf<RecentEntry?>(null) }
    // Set just before the role request is launched and read in its result callback, because the
    // callback receives only the granted flag and not the entry.
    var requestingFromEntry by remember { mutableStateOf<RecentEntry?>(null) }
    // The entry awaiting "block? this needs the phone-app role" — shown when blocking is only
    // available to the default phone app.
    var needsPhoneAppEntry by remember { mutableStateOf<RecentEntry?>(null) }
    // Drives the restricted-settings dialog.
    var showRestrictedSettings by remember { mutableStateOf(false) }
    // Drives the share dialog: when non-null it is open for this contact.
    var shareDetails by remember { mutableStateOf<ContactDetails?>(null) }

    // Dialer-role acquisition: on grant, continue into the block flow for the pending entry.
    // When the request reports restricted settings, the restricted-settings dialog is shown.
    val requestPhoneApp = rememberPhoneAppRoleRequest(
        makeRequestIntent = viewModel::makePhoneAppRoleIntent,
        isPhoneApp = viewModel::isPhoneApp,
        onRefused = { showRestrictedSettings = true },
    ) { granted ->
        val pending = requestingFromEntry
        // Cleared before branching, so a refused request or a later result cannot start a block
        // flow for a stale entry.
        requestingFromEntry = null
        if (granted && pending != null) {
            // Only a granted role with a known pending entry goes on to the block step. The setter
            // lambda lets the helper open the confirm dialog by assigning confirmBlock.
            scope.launch { confirmBlockUnlessBlocked(viewModel, snackbarState, pending, confirmBlock = { confirmBlock = it }) }
        }
    }

    // Opens a WhatsApp or Signal chat to the number; a failed launch is reported in the snackbar.
    fun openChat(method: ReachOutMethod, number: String) {
        // A false return means the chat could not be launched. The snackbar then names the method
        // by its label.
        if (!ReachOutLauncher.launch(context, method, number)) {
            scope.launch { showOpenChatFailure(snackbarState, method.label) }
        }
    }

    // With a null entry no sheet is drawn, but the dialogs further down still render from their
    // own state.
    entry?.let {
        // Keyed on the entry, so availability is read once per entry rather than on every
        // recomposition.
        val availability = remember(it) { viewModel.blockAvailability() }
        // Only AVAILABLE allows the blocked-state lookup. NEEDS_PHONE_APP is handled separately
        // through blockNeedsPhoneApp.
        val blockAvailable = availability == BlockAvailability.AVAILABLE
        // Look up the blocked state for the block/unblock action; null hides the action.
        val blocked = remember(it.number) { mutableStateOf<Boolean?>(null) }
        LaunchedEffect(it.number) {
            // A null result hides the block/unblock toggle. For example, a blank number, or
            // availability of NEEDS_PHONE_APP, leaves null, and the sheet then shows the phone-app
            // variant or nothing.
            blocked.value = if (blockAvailable && it.number.isNotBlank()) viewModel.isBlocked(it.number) else null
        }

        // WhatsApp / Signal are offered only when installed.
        val whatsAppInstalled = remember(context) { ReachOutLauncher.isAvailable(context, ReachOutMethod.WHATSAPP) }
        // Keyed on context only, so installing an app while the sheet is open is not picked up
        // until the context changes.
        val signalInstalled = remember(context) { ReachOutLauncher.isAvailable(context, ReachOutMethod.SIGNAL) }
        // Share is offered only when we have a contact to share.
        val shareAction: (() -> Unit)? = it.contactId?.let { id ->
            {
                // The sheet is closed first. The share dialog opens later, once `loadShareDialogContact`
                // delivers the contact details.
                onDismiss()
                // The callback assigns shareDetails, which opens ShareContactDialog below, outside
                // the sheet that has just been dismissed.
                scope.launch { loadShareDialogContact(viewModel, id, snackbarState) { details -> shareDetails = details } }
            }
        }
        // "Save to contacts" only applies to numbers without a contact.
        val saveAction = if (it.contactId == null) ({ onDismiss(); onSaveNumber(it.number) }) else null

        // Copy shows its own snackbar only below API 33, where the system does not show a
        // clipboard confirmation. Delete is offered only when a handler exists and the entry id is
        // non-zero.
        NumberActionsSheet(
            entry = it,
            blockedStatus = blocked.value,
            hasWhatsApp = whatsAppInstalled,
            hasSignal = signalInstalled,
            onDismiss = onDismiss,
            onCall = { onDismiss(); onCall(it.number) },
            onMessage = { onDismiss(); openSms(context, it.number) },
            onWhatsApp = { onDismiss(); openChat(ReachOutMethod.WHATSAPP, it.number) },
            onSignal = { onDismiss(); openChat(ReachOutMethod.SIGNAL, it.number) },
            onCopy = { onDismiss(); copyNumberToClipboard(context, it.number); if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) scope.launch { showNumberCopiedMessage(snackbarState) } },
            onOpenContact = it.contactId?.let { id -> { onDismiss(); onOpenContact(id) } },
            onShare = shareAction,
            onAddContact = saveAction,
            onToggleBlock = {
                val target = it.number
                onDismiss()
                if (blocked.value == true) {
                    // Unblocking happens at once, with no confirmation. Blocking goes through the
                    // confirm dialog instead.
                    scope.launch { unblockNumber(viewModel, target, snackbarState) }
                } else {
                    // The toggle is shown only when blockedStatus is non-null, so this branch
                    // means the number is known to be unblocked.
                    confirmBlock = it
                }
            },
            blockNeedsPhoneApp = availability == BlockAvailability.NEEDS_PHONE_APP,
            onBlockNeedsPhoneApp = {
                onDismiss()
                // Show the consequence dialog first; the phone-app role only gets requested once the
                // user confirms ("Continue").
                needsPhoneAppEntry = it
            },
            onDelete = if (onDelete != null && it.id != 0L) { { onDismiss(); onDelete(it) } } else null,
        )
    }

    // Block-confirm dialog.
    confirmBlock?.let { entry ->
        val label = entry.displayName ?: entry.number
        // BlockConfirmButton receives the callback that clears confirmBlock, so the dialog closes
        // once it has acted.
        AlertDialog(
            onDismissRequest = { confirmBlock = null },
            confirmButton = {
                BlockConfirmButton(entry, haptics, scope, viewModel, snackbarState) { confirmBlock = null }
            },
            dismissButton = { TextButton(onClick = { confirmBlock = null }) { Text("Cancel") } },
            title = { Text("Block $label?") },
            text = { Text("Calls from ${entry.number} will be blocked and won't ring. You can unblock it from this menu.") },
        )
    }

    // Share dialog for the selected contact.
    shareDetails?.let { details ->
        ShareContactDialog(
            details = details,
            onDismiss = { shareDetails = null },
            context = context,
        )
    }

    // Blocking needs the phone-app role here; the dialog asks before the role is requested.
    needsPhoneAppEntry?.let { pending ->
        BlockNeedsPhoneAppDialog(
            onDismiss = { needsPhoneAppEntry = null },
            onMakePhoneApp = {
                requestingFromEntry = pending
                requestPhoneApp()
            },
        )
    }

    // Offers the app-info and default-apps settings pages when the role request is restricted.
    if (showRestrictedSettings) {
        // runCatching keeps a settings page that cannot be opened from crashing the app. In that
        // case the tap does nothing visible.
        RestrictedDialerSettingsDialog(
            onDismiss = { showRestrictedSettings = false },
            onOpenAppInfo = {
                runCatching { context.startActivity(viewModel.makeAppInfoIntent()) }
            },
            onOpenSettings = {
                runCatching { context.startActivity(viewModel.makeDefaultAppsSettingsIntent()) }
            },
        )
    }
}

/**
 * Stateless layout of the sheet. Every decision about which actions exist arrives as a nullable
 * callback or a flag, and a null callback hides its row.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NumberActionsSheet(
    entry: RecentEntry,
    blockedStatus: Boolean?,
    hasWhatsApp: Boolean,
    hasSignal: Boolean,
    onDismiss: () -> Unit,
    onCall: () -> Unit,
    onMessage: () -> Unit,
    onWhatsApp: () -> Unit,
    onSignal: () -> Unit,
    onCopy: () -> Unit,
    onOpenContact: (() -> Unit)?,
    onShare: (() -> Unit)?,
    onAddContact: (() -> Unit)?,
    onToggleBlock: () -> Unit,
    blockNeedsPhoneApp: Boolean,
    onBlockNeedsPhoneApp: () -> Unit,
    onDelete: (() -> Unit)?,
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.padding(bottom = 24.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The number stands in for the name in the avatar when the entry has no display
                // name.
                PersonAvatar(entry.photoRelativePath, entry.displayName ?: entry.number, photoUri = entry.photoUri)
                Spacer(Modifier.width(12.dp))
                Column {
                    // The title falls back to the number, so the secondary line below is drawn
                    // only when a name exists, to avoid showing the number twice.
                    Text(entry.displayName ?: entry.number, style = MaterialTheme.typography.titleMedium)
                    if (entry.displayName != null) {
                        Text(
                            entry.number,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
            HorizontalDivider()
            SheetAction(Icons.Filled.Call, "Call", onCall)
            SheetAction(Icons.AutoMirrored.Filled.Message, "Message", onMessage)
            // Brand icons come from drawable resources, so these rows use the painter variant of
            // the row.
            if (hasWhatsApp) {
                SheetActionPainter(R.drawable.ic_brand_whatsapp, "WhatsApp", onWhatsApp)
            }
            if (hasSignal) {
                SheetActionPainter(R.drawable.ic_brand_signal, "Signal", onSignal)
            }
            // Call, Message and Copy are always present. The rows after this depend on contact,
            // block and delete state.
            SheetAction(Icons.Filled.ContentCopy, "Copy number", onCopy)
            // View contact and Share need a contactId, while Add to contacts needs its absence, so
            // a given entry shows either the first two or the third.
            onOpenContact?.let { SheetAction(Icons.Filled.Person, "View contact", it) }
            onShare?.let { SheetAction(Icons.Filled.Share, "Share contact", it) }
            onAddContact?.let { SheetAction(Icons.Filled.PersonAdd, "Add to contacts", it) }
            // Known blocked state: toggle; unknown: offer blocking via the phone-app role if that's the only way.
            blockedStatus?.let { blocked ->
                SheetAction(Icons.Filled.Block, if (blocked) "Unblock this number" else "Block this number", onToggleBlock)
            } ?: run {
                // Reached only when the blocked state is unknown. This row opens the consequence
                // dialog instead of toggling the block.
                if (blockNeedsPhoneApp) {
                    SheetAction(Icons.Filled.Block, "Block this number", onBlockNeedsPhoneApp)
                }
            }
            // Last row. It appears only when the caller supplied a delete handler and the entry id
            // is non-zero.
            onDelete?.let { SheetAction(Icons.Filled.Delete, "Delete from call log", it) }
        }
    }
}

/**
 * Full-width tappable row with an icon and a label. The whole row, including its padding, is the
 * click target.
 */
@Composable
private fun SheetAction(icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the label next to it already describes the
        // action.
        Icon(icon, contentDescription = null)
        Spacer(Modifier.width(20.dp))
        Text(label, style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * Same row layout as SheetAction, but the icon is a drawable resource id loaded with
 * painterResource.
 */
@Composable
private fun SheetActionPainter(iconRes: Int, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(iconRes), contentDescription = null)
        Spacer(Modifier.width(20.dp))
        Text(label, style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * Opens the SMS composer addressed to the number through an ACTION_SENDTO smsto URI.
 */
private fun openSms(context: Context, number: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number"))
    // If no activity can handle the intent, runCatching swallows the failure and the user gets no
    // feedback, unlike the chat actions.
    runCatching { context.startActivity(intent) }
}
