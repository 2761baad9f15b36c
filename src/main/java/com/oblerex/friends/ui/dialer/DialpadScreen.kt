/*
 * Renders the dialpad screen and routes every user action through a view model whose state holds
 * the typed input, contact suggestions and any place error. All call attempts go through
 * `placeCall`. With CALL_PHONE it hands the number to the SIM-aware call launcher. Without it, the
 * number is parked in `pendingCallNumber` until the permission sheet and system dialog return, and
 * the permission callback then finishes the call. Typed input is watched for complete service
 * codes, which are sent and then cleared. Long-pressing 1–9 either dials a stored speed-dial
 * number or opens the system contact picker, and the picker's result stores a new entry. Private
 * composables draw the readout with its paste/copy menu, the key grid, the match rows and the
 * backspace key.
 */
package com.oblerex.friends.ui.dialer

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.view.HapticFeedbackConstants
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.data.dialer.CallPlacer
import com.oblerex.friends.data.dialer.DialCodes
import com.oblerex.friends.data.reachout.ReachOutLauncher
import com.oblerex.friends.data.reachout.ReachOutMethod
import com.oblerex.friends.domain.model.CallType
import com.oblerex.friends.ui.components.PersonAvatar
import com.oblerex.friends.ui.components.rememberHaptics
import com.oblerex.friends.ui.permissions.PermissionRationaleSheet
import kotlinx.coroutines.launch

/**
 * Screen entry point. The three callbacks return navigation to the caller: closing the screen,
 * opening a contact by id, and saving a typed number that matches no contact.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DialpadScreen(
    onClose: () -> Unit,
    onOpenContact: (contactId: Long) -> Unit,
    onSaveNumber: (number: String) -> Unit,
    viewModel: DialpadViewModel = hiltViewModel(),
) {
    // Captured once and reused for permission checks, reach-out availability, clipboard access and
    // the content-resolver query behind speed-dial picking.
    val context = LocalContext.current
    // Lifecycle-aware collection, so the UI reads state only while the screen is at least started.
    // Input, suggestions and placeError all come from this one object.
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    val state by uiState
    // One host serves every message on the screen, including those from NumberActions.
    // showSnackbar suspends, so each call from a click handler is wrapped in scope.launch.
    val snackbarHost = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Clipboard + reach-out availability, checked once per composition context.
    val hasClipboardNumber = rememberClipboardHasNumber()
    // Keyed on context, so the installed-app lookup runs when the screen first composes and then
    // only if the context changes, never on each recomposition.
    val whatsappAvailable = remember(context) { ReachOutLauncher.isAvailable(context, ReachOutMethod.WHATSAPP) }
    val signalAvailable = remember(context) { ReachOutLauncher.isAvailable(context, ReachOutMethod.SIGNAL) }

    // Two permissions, two jobs: READ_CONTACTS drives the match panel, CALL_PHONE lets the
    // dialpad actually dial. Both are requested together from one sheet.
    var hasContactsPermission by remember {
        // The initial value comes from a live permission check when this state is first
        // remembered. Afterwards only the permissions callback below changes it.
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED,
        )
    }
    var hasCallPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED,
        )
    }
    var showPermissionSheet by remember { mutableStateOf(false) }
    // Holds the number whose call is deferred behind the permission sheet. Null means no call is
    // waiting.
    var pendingCallNumber by remember { mutableStateOf<String?>(null) }

    // The launcher places the call — via the SIM chooser when one is needed, otherwise directly.
    val simCallLauncher = rememberSimCallLauncher(
        viewModel::callCapableAccounts,
        viewModel::needsSimChoice,
    ) { number, account ->
        if (viewModel.place(number, account) == CallPlacer.PlaceResult.NO_PERMISSION) {
            // Only the NO_PERMISSION result produces a message from this callback. Any other
            // result is passed over silently here.
            scope.launch { snackbarHost.showSnackbar("Calling needs the Call permission") }
        }
    }

    // Requests both permissions in one system dialog. The callback's map is keyed by permission
    // name, so a missing entry reads as not granted.
    val permissionsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
    ) { grants ->
        hasContactsPermission = grants[Manifest.permission.READ_CONTACTS] == true || hasContactsPermission
        hasCallPermission = grants[Manifest.permission.CALL_PHONE] == true || hasCallPermission
        // Refresh the matched panel now that READ_CONTACTS may have changed.
        viewModel.onContactsPermissionState(hasContactsPermission)
        // Complete a call that was waiting on the permission sheet.
        val number = pendingCallNumber
        // Finishes the deferred call only once, right after the dialog returns. If CALL_PHONE is
        // still denied, the number is dropped without dialling.
        if (number != null) {
            // Cleared before launching, so a later permission result cannot redial the same
            // number.
            pendingCallNumber = null
            if (hasCallPermission) simCallLauncher.launch(number)
        }
    }

    // Runs on first composition and again whenever the flag changes. This gives the view model the
    // initial permission state as well as later grants.
    LaunchedEffect(hasContactsPermission) {
        viewModel.onContactsPermissionState(hasContactsPermission)
    }
    // Keyed on the error value. The snackbar is shown, and only after it finishes, because
    // showSnackbar suspends, is the error cleared so the same message does not reappear.
    LaunchedEffect(state.placeError) {
        state.placeError?.let {
            snackbarHost.showSnackbar(it)
            viewModel.dismissPlaceError()
        }
    }

    if (showPermissionSheet) {
        // The sheet takes title, body and skip note as text, then three callbacks. Only the first
        // launches the permission request; the other two just hide the sheet.
        PermissionRationaleSheet(
            "Permissions to dial",
            "Bondwidth needs: read access to your contacts (so typing digits surfaces who's behind the number) and permission to place calls. Both on-device.",
            "Skip and the dialpad still works \u2014 you just won't see contact matches, and dialing won't go through without Call permission.",
            {
                // Hidden before the system dialog opens, so the sheet does not stay on screen
                // behind or after it.
                showPermissionSheet = false
                permissionsLauncher.launch(
                    arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE),
                )
            },
            { showPermissionSheet = false },
            { showPermissionSheet = false },
            "Grant access",
            "Not now",
        )
    }

    // Dial straight away with CALL_PHONE; otherwise remember the number and ask first.
    val placeCall: (String) -> Unit = { number ->
        if (hasCallPermission) {
            // Example: with CALL_PHONE granted, tapping Call on "5551234" goes straight to the
            // launcher, which decides whether a SIM chooser is needed.
            simCallLauncher.launch(number)
        } else {
            // Without CALL_PHONE, "5551234" is stored here and the sheet opens. If the grant
            // arrives, the permissions callback launches the call for "5551234".
            pendingCallNumber = number
            showPermissionSheet = true
        }
    }

    // Maps the view model's result to a user message. SENT maps to null, so a successful code
    // shows nothing.
    val sendServiceCode: (String) -> Unit = { code ->
        val message = when (viewModel.sendServiceCode(code)) {
            CallPlacer.CodeResult.SENT -> null
            // The result tells the user why the code was not sent; the screen itself takes no
            // further step.
            CallPlacer.CodeResult.NEEDS_PHONE_APP -> "Service codes work once Bondwidth is your phone app"
            CallPlacer.CodeResult.ERROR -> "Couldn't send that code"
        }
        if (message != null) {
            scope.launch { sendServiceCodeSnackbar(snackbarHost, message) }
        }
    }

    // A typed service code is sent as soon as it is complete, then the input is cleared.
    LaunchedEffect(state.input) {
        // Keyed on the input, so every digit re-checks it. A non-null code means the typed
        // sequence is complete. Clearing the input changes state.input, which runs the effect once
        // more with empty input and finds nothing.
        DialCodes.serviceCode(state.input)?.let { code ->
            sendServiceCode(code)
            viewModel.onClearInput()
        }
    }

    // Speed dial: long-press 1–9 dials the stored number, or picks a contact to store one.
    val speedDials by viewModel.speedDial.collectAsStateWithLifecycle()
    // The digit whose contact picker is open. The picker result needs it because the launcher
    // callback does not receive the digit.
    var pendingSpeedDialDigit by rememberSaveable { mutableStateOf<Int?>(null) }
    val pickContactLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val digit = pendingSpeedDialDigit
        pendingSpeedDialDigit = null
        val data = result.data?.data
        // Needs a successful result, a pending digit and a returned row URI. Cancelling the picker
        // gives a non-OK code, and nothing is stored or shown.
        if (result.resultCode == Activity.RESULT_OK && digit != null && data != null) {
            // Example: long-pressing 4, then picking a contact whose number reads " 0123 ", trims
            // it to "0123" and stores it under 4.
            val phone = readPickedPhoneNumber(context, data)
            if (phone != null) {
                viewModel.setSpeedDial(digit, phone)
                scope.launch { snackbarHost.showSnackbar("Speed dial $digit set") }
            } else {
                scope.launch { snackbarHost.showSnackbar("Couldn't read a number from that contact") }
            }
        }
    }
    // Example: long-pressing 3 with speedDials[3] present dials it through placeCall, so the
    // permission flow still applies. Without an entry, the picker opens. Characters other than 1–9
    // fall through because digitToIntOrNull or the range check rejects them.
    val handleDigitLongPress: (Char) -> Unit = { key ->
        val digit = key.digitToIntOrNull()
        if (digit != null && digit in 1..9) {
            val number = speedDials[digit]
            if (number != null) {
                placeCall(number)
            } else {
                pendingSpeedDialDigit = digit
                // Picking from the Phone content URI returns a phone data row, which is what
                // readPickedPhoneNumber queries for its NUMBER column.
                val intent = Intent(Intent.ACTION_PICK).setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                // A failure to start the picker, such as no app handling the intent, is swallowed
                // instead of crashing the screen.
                runCatching { pickContactLauncher.launch(intent) }
            }
        }
    }

    // Shared by the standalone paste button and the readout's menu. A clipboard without a readable
    // number only produces a snackbar.
    val onPaste: () -> Unit = {
        val number = readNumberFromClipboard(context)
        if (number != null) {
            viewModel.onPaste(number)
        } else {
            scope.launch { pasteNumberSnackbar(snackbarHost) }
        }
    }

    // Copies whatever is currently typed. The menu offers Copy only when the input is non-empty.
    val onCopy: () -> Unit = {
        copyNumberToClipboard(context, state.input)
        // Android 13+ shows its own clipboard toast; only add one on older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            scope.launch { copyNumberSnackbar(snackbarHost) }
        }
    }

    // Non-null while the actions sheet is open for a long-pressed match. NumberActions receives a
    // callback that sets it back to null.
    val actionsFor = remember { mutableStateOf<RecentEntry?>(null) }
    var actionsEntry by actionsFor
    val haptics = rememberHaptics()

    // Placed outside the Scaffold but given the same snackbar host, so its messages appear in this
    // screen's host. It can dial through placeCall, open a contact or save the number.
    NumberActions(
        actionsEntry,
        { actionsEntry = null },
        placeCall,
        onOpenContact,
        onSaveNumber,
        snackbarHost,
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Dialpad") },
                navigationIcon = {
                    remember(onClose) { DialpadCloseIconContent(onClose) }.invoke()
                },
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHost) { data -> Snackbar(data) }
        },
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner),
        ) {
            // weight(1f) gives the match list all the height left after the fixed readout, grid
            // and call row, and it scrolls when the matches overflow.
            LazyColumn(
                modifier = Modifier
                    .weight(1f),
            ) {
                // Tapping a row opens the contact, its call icon dials the matched number, and
                // long-press converts it into a RecentEntry for the actions sheet.
                val matches = state.suggestions
                items(
                    matches.size,
                    key = DialpadKeyFunction({ it.contactId }, matches),
                    contentType = DialpadContentTypeFunction({ "match" }, matches),
                ) { index ->
                    DialpadMatchItem(matches, placeCall, uiState, onOpenContact, haptics, actionsFor).invoke(this, index)
                }
                // Shown only when something is typed and no contact matched. Chat options appear
                // only for the apps detected earlier.
                if (state.suggestions.isEmpty() && state.input.isNotEmpty()) item {
                    UnsavedNumberActions(
                        hasWhatsApp = whatsappAvailable,
                        hasSignal = signalAvailable,
                        onCall = { placeCall(state.input) },
                        onChat = { method -> if (!ReachOutLauncher.launch(context, method, state.input)) scope.launch { couldntOpenSnackbar(snackbarHost, method.label) } },
                    )
                }
            }
            // Offered only before typing starts, and only when the clipboard helper reports a
            // number.
            if (hasClipboardNumber && state.input.isEmpty()) {
                TextButton(onClick = onPaste, modifier = Modifier.align(Alignment.End)) {
                    Text("Paste number")
                }
            }
            InputBar(input = state.input, onPaste = onPaste, onCopy = onCopy)
            // Receives the stored speed-dial digits so keys can mark them. Taps append characters
            // through the view model.
            DialpadGrid(
                onKey = remember(viewModel) { DialpadDigitHandler(viewModel) },
                onKeyLongPress = handleDigitLongPress,
                speedDialDigits = speedDials.keys,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // An empty 56dp slot mirrors the 56dp backspace key, so the call button sits
                // centred between them.
                Spacer(modifier = Modifier.size(56.dp))
                // Disabled while the input is blank. A confirmation haptic fires before the call
                // request.
                FilledIconButton(
                    onClick = {
                        haptics.confirm()
                        placeCall(state.input)
                    },
                    enabled = state.input.isNotBlank(),
                    modifier = Modifier.size(64.dp),
                ) {
                    Icon(Icons.Filled.Call, contentDescription = "Call")
                }
                // Tap removes the last character and long-press clears the whole input, both
                // through the view model.
                BackspaceKey(
                    onBackspace = remember(viewModel) { DialpadBackspaceHandler(viewModel) },
                    onClear = remember(viewModel) { DialpadClearInputHandler(viewModel) },
                )
            }
        }
    }
}

/** Call and chat options for a typed number that matches no contact. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun UnsavedNumberActions(
    hasWhatsApp: Boolean,
    hasSignal: Boolean,
    onCall: () -> Unit,
    onChat: (ReachOutMethod) -> Unit,
) {
    // Wraps buttons to a new centred line when the width cannot fit Call plus both chat options.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        FilledTonalButton(onClick = onCall) {
            Text("Call")
        }
        if (hasWhatsApp) {
            OutlinedButton(onClick = { onChat(ReachOutMethod.WHATSAPP) }) {
                Text("WhatsApp")
            }
        }
        if (hasSignal) {
            OutlinedButton(onClick = { onChat(ReachOutMethod.SIGNAL) }) {
                Text("Signal")
            }
        }
    }
}

/**
 * Lets the actions sheet built for RecentEntry open from a match. The call type is fixed to
 * OUTGOING and both trailing Long values are 0L because a match has no call record.
 */
internal fun DialpadMatch.toRecentEntry(): RecentEntry {
    return RecentEntry(
        matchedNumber,
        displayName,
        contactId,
        isTracked,
        photoRelativePath,
        photoUri,
        CallType.OUTGOING,
        0L,
        0L,
    )
}

/**
 * The readout opens a Paste/Copy menu on tap or long-press. Both actions go back to the screen
 * through the callbacks.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun InputBar(
    input: String,
    onPaste: () -> Unit,
    onCopy: () -> Unit,
) {
    // The entered-number readout is tappable: long-press (or tap) opens Paste/Copy.
    var menuOpen by remember { mutableStateOf(false) }
    Box(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = input.ifEmpty { " " },
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    onClickLabel = "Paste or copy number",
                    onLongClickLabel = "Paste or copy number",
                    onLongClick = { menuOpen = true },
                    onClick = { menuOpen = true },
                )
                .padding(16.dp),
            textAlign = TextAlign.End,
        )
        // The menu is anchored to the bottom-end corner of the readout.
        Box(modifier = Modifier.align(Alignment.BottomEnd)) {
            // The menu positions itself against the wrapping Box aligned to BottomEnd, not against
            // the text, so it opens at the readout's lower right.
            DropdownMenu(
                expanded = menuOpen,
                onDismissRequest = { menuOpen = false },
            ) {
                DropdownMenuItem(
                    text = { Text("Paste") },
                    onClick = {
                        menuOpen = false
                        onPaste()
                    },
                    leadingIcon = { Icon(Icons.Filled.ContentPaste, contentDescription = null) },
                )
                // Paste is always listed, but Copy needs something to copy, so an empty readout
                // offers only Paste.
                if (input.isNotEmpty()) {
                    DropdownMenuItem(
                        text = { Text("Copy") },
                        onClick = {
                            menuOpen = false
                            onCopy()
                        },
                        leadingIcon = { Icon(Icons.Filled.ContentCopy, contentDescription = null) },
                    )
                }
            }
        }
    }
}

/** Tap = backspace, long-press = clear all. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BackspaceKey(
    onBackspace: () -> Unit,
    onClear: () -> Unit,
) {
    // The hosting View performs the haptic feedback. Long-press uses a distinct feedback constant
    // from the tap.
    val view = LocalView.current
    Box(
        modifier = Modifier
            .size(56.dp)
            .clip(CircleShape)
            .combinedClickable(
                onClickLabel = "Delete last digit",
                onLongClickLabel = "Clear number",
                onLongClick = {
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    onClear()
                },
                onClick = {
                    view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                    onBackspace()
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.AutoMirrored.Filled.Backspace, contentDescription = "Backspace")
    }
}

/**
 * A null onLongClick disables long-press and drops its accessibility label. A tap always opens the
 * contact.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun MatchRow(
    match: DialpadMatch,
    onCall: () -> Unit,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onLongClickLabel = if (onLongClick != null) "More options" else null,
                onLongClick = onLongClick,
                onClick = onClick,
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar receives both photo sources and the name, which lets it draw something even
        // when the match has no photo.
        PersonAvatar(
            photoRelativePath = match.photoRelativePath,
            displayName = match.displayName,
            photoUri = match.photoUri,
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(match.displayName, style = MaterialTheme.typography.bodyLarge)
            // Rows without a number omit the secondary line.
            if (match.matchedNumber.isNotBlank()) {
                // A non-blank matched number appears under the name in a muted colour.
                Text(
                    match.matchedNumber,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        IconButton(onClick = onCall) {
            Icon(
                Icons.Filled.Call,
                contentDescription = "Call",
            )
        }
    }
}

@Composable
private fun DialpadGrid(
    onKey: (Char) -> Unit,
    onKeyLongPress: (Char) -> Unit,
    speedDialDigits: Set<Int>,
) {
    // Each KeyDef holds the main character, its letter hint and an optional long-press character.
    // Only 0 has one, '+'.
    val rows = listOf(
        listOf(KeyDef('1', ""), KeyDef('2', "ABC"), KeyDef('3', "DEF")),
        listOf(KeyDef('4', "GHI"), KeyDef('5', "JKL"), KeyDef('6', "MNO")),
        listOf(KeyDef('7', "PQRS"), KeyDef('8', "TUV"), KeyDef('9', "WXYZ")),
        listOf(KeyDef('*', ""), KeyDef('0', "+", '+'), KeyDef('#', "")),
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        rows.forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { key ->
                    val digit = key.digit
                    val longPressDigit = key.longPressDigit
                    // Null for '*' and '#', so those keys can never be flagged as having speed
                    // dial.
                    val number = digit.digitToIntOrNull()
                    DialpadKey(
                        key = key,
                        modifier = Modifier.weight(1f),
                        hasSpeedDial = number != null && speedDialDigits.contains(number),
                        onClick = { onKey(digit) },
                        // A key with its own long-press symbol (0 -> '+') types it; 1-9 hand their
                        // long-press to onKeyLongPress for speed dial; * and # have none.
                        onLongClick = when {
                            // Checked before the 1–9 range, so a key with its own long-press
                            // character always types it instead of starting speed dial.
                            longPressDigit != null -> ({ onKey(longPressDigit) })
                            digit in '1'..'9' -> ({ onKeyLongPress(digit) })
                            else -> null
                        },
                    )
                }
            }
        }
    }
}

/**
 * Read the number of the contact the system picker returned (a `Phone` row). Null when
 * nothing usable came back — callers treat that as "couldn't read this contact".
 */
internal fun readPickedPhoneNumber(context: Context, uri: Uri): String? = runCatching {
    // The query can return a null cursor, which gives null. `use` closes the cursor. Only the
    // first row is read, and a blank or whitespace-only value becomes null. Any exception from the
    // resolver is caught by runCatching and also becomes null.
    context.contentResolver.query(uri, arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)
        ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0)?.trim()?.takeIf { it.isNotBlank() } else null }
}.getOrNull()

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DialpadKey(
    key: KeyDef,
    modifier: Modifier = Modifier,
    hasSpeedDial: Boolean = false,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
) {
    // Haptic feedback is added only to taps. The long-press callback is passed through unchanged,
    // so speed dial and '+' give no tap feedback from this key.
    val view = LocalView.current
    val shape = RoundedCornerShape(12.dp)
    // Fixed 64dp height, with width coming from the caller's weight modifier, so each row of three
    // keys splits the width evenly.
    Surface(
        modifier = modifier
            .height(64.dp)
            .combinedClickable(
                onLongClick = onLongClick,
                onClick = {
                    view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                    onClick()
                },
            ),
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Column(
            Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // The main character is drawn large, with a small second line under it.
            Text(key.digit.toString(), fontSize = 26.sp, fontWeight = FontWeight.Medium)
            // Letters take priority over the speed-dial dot. Keys 2–9 always have letters, so
            // among speed-dial digits only 1 can ever show the dot.
            if (key.letters.isNotEmpty()) {
                Text(
                    key.letters,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 10.sp,
                )
            } else if (hasSpeedDial) {
                // A quiet dot marks a letterless digit that has a speed-dial number.
                Text(
                    "•",
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 10.sp,
                )
            }
        }
    }
}

/** One dialpad key: its character, the letters under it and an optional long-press character. */
private data class KeyDef(val digit: Char, val letters: String, val longPressDigit: Char? = null)
