/*
 * Renders the dialpad screen body as a composable function object. It reads the current
 * DialpadUiState and picks what fills the area above the keypad: contact matches, a dial-code
 * hint, unsaved-number actions or a clipboard paste chip. Below that it draws the key grid and the
 * call and backspace row. Every user action leaves through the constructor callbacks or the view
 * model, and the class keeps no mutable state of its own. The State objects it reads are what make
 * Compose recompose this body when the input or the speed-dial map changes.
 */
package com.oblerex.friends.ui.dialer

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.AssistChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblerex.friends.data.dialer.DialCodes
import com.oblerex.friends.data.reachout.ReachOutLauncher
import com.oblerex.friends.data.reachout.ReachOutMethod
import com.oblerex.friends.ui.components.Haptics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The body of [DialpadScreen], laid out inside the given content padding.
 */
internal class DialpadScreenContent(
    private val state: State<DialpadUiState>,
    private val viewModel: DialpadViewModel,
    private val speedDial: State<Map<Int, String>>,
    private val actionsFor: MutableState<RecentEntry?>,
    private val clipboardHasNumber: Boolean,
    private val hasWhatsApp: Boolean,
    private val hasSignal: Boolean,
    private val snackbarState: SnackbarHostState,
    private val haptics: Haptics,
    private val context: Context,
    private val scope: CoroutineScope,
    private val placeCall: (String) -> Unit,
    private val sendServiceCode: (String) -> Unit,
    private val onOpenContact: (Long) -> Unit,
    private val onSaveNumber: (String) -> Unit,
    private val copyNumber: () -> Unit,
    private val pasteNumber: () -> Unit,
    private val onLongPressKey: (Char) -> Unit,
) : @Composable (PaddingValues) -> Unit {
    /**
     * Overriding the function type's invoke lets an instance be passed wherever a composable
     * taking PaddingValues is expected.
     */
    @Composable
    override fun invoke(padding: PaddingValues) {
        // The delegated local reads state.value on every access, including inside click lambdas,
        // so handlers see the input as it is at tap time rather than at composition time.
        val input by state
        Column(
            Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            // The input bar shares the same paste and copy callbacks that the clipboard chip below
            // uses.
            InputBar(input.input, pasteNumber, copyNumber)

            // Weight 1 gives this box all the height left after the input bar, grid and action
            // row, so the keypad stays pinned at the bottom whichever branch shows.
            Box(Modifier.weight(1f)) {
                // The branches are tested in order, so matches win over the dial-code hint even
                // when the input is a code. Empty input with no clipboard number leaves the box
                // blank.
                if (input.matches.isNotEmpty()) {
                    LazyColumn(Modifier.fillMaxSize()) {
                        // LazyColumn keys must be unique, so each match needs a distinct contactId
                        // or composition fails.
                        items(
                            input.matches,
                            key = { it.contactId },
                            contentType = { "match" },
                        ) { match ->
                            MatchRow(
                                match = match,
                                query = input.input,
                                onTapPrimary = { placeCall(match.matchedNumber.orEmpty()) },
                                onTapOpen = onOpenContact,
                                haptics = haptics,
                                actionsFor = actionsFor,
                            )
                        }
                    }
                } else if (DialCodes.isCode(input.input)) {
                    // The input is a dial code rather than a number.
                    Text(
                        text = "Tap call to send this code",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 32.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                    )
                } else if (input.input.isNotEmpty()) {
                    Column(
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 32.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = "Not in your contacts",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                        )
                        // Actions appear only once three digits are present; non-digits such as
                        // '+', '*' or '#' do not count, so "*12" shows just the label while "123"
                        // shows the buttons.
                        if (input.input.count { it.isDigit() } >= 3) {
                            Spacer(Modifier.height(16.dp))
                            // Call, WhatsApp and Signal all act on the raw typed input, not on a
                            // normalised number.
                            UnsavedNumberActions(
                                showWhatsApp = hasWhatsApp,
                                showSignal = hasSignal,
                                onCall = { placeCall(input.input) },
                                onReachOut = { method ->
                                    if (!ReachOutLauncher.launch(context, method, input.input)) {
                                        // Any method other than WHATSAPP is reported as Signal in
                                        // the message.
                                        val app =
                                            if (method == ReachOutMethod.WHATSAPP) "WhatsApp" else "Signal"
                                        // Showing a snackbar suspends, so it is launched in the
                                        // supplied scope rather than run in the click handler.
                                        scope.launch { snackbarState.showAppMissing(app) }
                                    }
                                },
                            )
                            Spacer(Modifier.height(8.dp))
                            // Saving hands over the raw typed text, not a normalised number.
                            TextButton(onClick = { onSaveNumber(input.input) }) {
                                Text("Save to contacts")
                            }
                        }
                    }
                } else if (clipboardHasNumber) {
                    // Idle ghost hint: the clipboard holds a phone number.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .padding(top = 8.dp),
                        contentAlignment = Alignment.TopCenter,
                    ) {
                        // This chip appears only while the input is empty and no other branch
                        // applies.
                        AssistChip(
                            onClick = pasteNumber,
                            label = { Text("Paste from clipboard") },
                            leadingIcon = {
                                Icon(
                                    Icons.Filled.ContentPaste,
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp),
                                )
                            },
                        )
                    }
                }
            }

            // Reading speedDial.value here subscribes this composition to speed-dial changes; the
            // map's keys tell the grid which keys carry a fixed label.
            DialpadGrid(
                onDigit = viewModel::onDigit,
                onLongPress = onLongPressKey,
                fixedLabelKeys = speedDial.value.keys,
            )

            // Action row: Sized so the FAB centers on the screen width
            // regardless of backspace visibility — the inner weights keep
            // that invariant.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This empty slot has the same weight as the backspace slot, so the three equal
                // columns keep the FAB in the middle third.
                Spacer(Modifier.weight(1f))
                Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    FloatingActionButton(
                        onClick = {
                            // A service code is sent as such; otherwise call the top
                            // match's number, falling back to the typed input.
                            val sd = DialCodes.serviceCode(input.input)
                            if (sd != null) sendServiceCode(sd) else {
                                // Trace: if serviceCode returned null and the input is a dial
                                // code, the matches are skipped and the input itself is called.
                                // Otherwise the first match's number is used unless it is null or
                                // blank. For example, input "555" with a top match "+1 555 0100"
                                // calls "+1 555 0100", and with no matches calls "555".
                                val callTarget = input.matches.takeUnless { DialCodes.isCode(input.input) }
                                    ?.firstOrNull()?.matchedNumber?.takeUnless {
                                        it.isBlank()
                                    } ?: input.input
                                // Only service codes go through sendServiceCode; every other case,
                                // including plain dial codes, goes through placeCall.
                                placeCall(callTarget)
                            }
                        },
                    ) {
                        Icon(Icons.Filled.Call, contentDescription = "Call")
                    }
                }
                Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    // The slot stays even when empty, so hiding backspace never shifts the FAB.
                    if (input.input.isNotEmpty()) {
                        // A tap deletes one character and a long press clears the whole input,
                        // both through the view model.
                        BackspaceKey(onTap = viewModel::onBackspace, onLongPress = viewModel::onClear)
                    }
                }
            }
        }
    }
}
