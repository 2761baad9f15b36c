/*
 * Shows the "call with" SIM choices and connects them to the stored per-number SIM memory. The
 * memory and the call placer come from a Hilt entry point on the application context, and a failed
 * lookup becomes null. SimForNumberButton collects the remembered choices as state and lets the
 * user set or clear one number's SIM in a dialog. rememberSimCallLauncher builds a SimCallLauncher
 * whose requestChoice callback stores a pending call in Compose state. While that state is
 * non-null, the bottom sheet is shown, and a pick or a dismissal goes back to launcher.pick or
 * launcher.cancel.
 */
package com.oblerex.friends.ui.dialer

import android.telecom.PhoneAccountHandle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SimCard
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.oblerex.friends.data.dialer.CallPlacer
import com.oblerex.friends.data.dialer.SimMemory
import com.oblerex.friends.data.dialer.SimMemoryKeys
import dagger.hilt.android.EntryPointAccessors

/**
 * "Call with" UI, used two ways:
 *  - [SimForNumberButton] — choose/change or forget the SIM remembered for
 *    one number;
 *  - [rememberSimCallLauncher], which routes calls through
 *    [SimCallLauncher], prompting when it needs a choice.
 */
@Composable
private fun rememberSimEntryPoint(): SimMemoryEntryPoint? {
    // The lookup is keyed on the context, so it runs once per context. runCatching turns a failed
    // lookup into null, and callers then either draw nothing or work without memory.
    val context = LocalContext.current
    return remember(context) {
        runCatching {
            EntryPointAccessors.fromApplication(
                context.applicationContext,
                SimMemoryEntryPoint::class.java
            )
        }.getOrNull()
    }
}

@Composable
fun rememberSimMemory(): SimMemory? {
    val entryPoint = rememberSimEntryPoint()
    // A failing simMemory() call also gives null. rememberSimCallLauncher then reports no
    // remembered SIM and stores nothing, because both calls go through sim?.
    return remember(entryPoint) { entryPoint?.let { runCatching { it.simMemory() }.getOrNull() } }
}

/**
 * The per-number SIM button. It renders nothing with fewer than two
 * call-capable accounts or when the number has no memory key.
 */
@Composable
fun SimForNumberButton(number: String) {
    // Without an entry point, the function returns before drawing anything.
    val entryPoint = rememberSimEntryPoint() ?: return
    val sim = rememberSimMemory() ?: return
    // The accounts are read once per entry point. A failing lookup gives an empty list, which the
    // size check below treats like having no second SIM.
    val accounts = remember(entryPoint) {
        runCatching { entryPoint.callPlacer().callCapableAccounts() }.getOrDefault(emptyList())
    }
    // For example, a phone with one call-capable account has size 1, so no button is drawn. A
    // number that numberKey cannot key also draws nothing.
    if (accounts.size < 2 || SimMemoryKeys.numberKey(number) == null) return

    // Collecting the choices recomposes this button whenever any remembered choice changes.
    // Because choices is a key of the next remember, simFor runs again for this number.
    val choices by sim.choices.collectAsState()
    // simFor receives only the handles of the accounts offered now. A null result is shown as the
    // "Ask each time" option.
    val remembered = remember(number, choices, accounts) {
        sim.simFor(number, accounts.map { it.handle })
    }
    // The label is found by matching handles. If the remembered handle matches no account, the
    // label is null, so the description falls back to the "choose" wording.
    val rememberedLabel = remembered?.let { handle ->
        accounts.firstOrNull { it.handle == handle }?.label
    }
    var open by remember { mutableStateOf(false) }

    IconButton(onClick = { open = true }) {
        Icon(
            Icons.Filled.SimCard,
            contentDescription = if (rememberedLabel != null) {
                "Calls use $rememberedLabel. Change SIM"
            } else {
                "Choose a SIM for this number"
            },
            tint = if (remembered != null) {
                // The primary tint marks a number that has a remembered SIM. The tint depends on
                // the handle, not on the label.
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            }
        )
    }

    if (open) {
        AlertDialog(
            onDismissRequest = { open = false },
            title = { Text("Call $number with") },
            text = {
                Column {
                    // This option is selected when nothing is remembered. Picking it clears the
                    // number's memory and closes the dialog.
                    SimOption(
                        text = "Ask each time (or the phone's default)",
                        selected = remembered == null,
                        onClick = {
                            sim.forget(number)
                            open = false
                        }
                    )
                    // There is one radio option per account. Picking one stores its handle for
                    // this number and closes the dialog.
                    accounts.forEach { account ->
                        SimOption(
                            text = account.label,
                            selected = remembered == account.handle,
                            onClick = {
                                sim.remember(number, account.handle)
                                open = false
                            }
                        )
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { open = false }) { Text("Close") }
            }
        )
    }
}

@Composable
private fun SimOption(text: String, selected: Boolean, onClick: () -> Unit) {
    // The whole row is the selectable target with the radio-button role. The RadioButton gets a
    // null onClick, so clicks are handled only by the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onClick, role = Role.RadioButton)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = null)
        Spacer(Modifier.width(12.dp))
        Text(text, style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * Wrap call placement behind the SIM policy. The returned
 * [SimCallLauncher] routes every call; when it needs a choice it renders a
 * [SimChooserSheet] here, at the UI boundary, and places the call with
 * whichever account the user picks.
 */
@Composable
fun rememberSimCallLauncher(
    accounts: () -> List<CallPlacer.SimAccount>,
    needsChoice: () -> Boolean,
    call: (number: String, accountHandle: PhoneAccountHandle?) -> Unit
): SimCallLauncher {
    // pending holds the call that waits for a SIM choice. While it is non-null, the sheet below is
    // part of the composition.
    var pending by remember { mutableStateOf<SimCallLauncher.PendingCall?>(null) }
    val sim = rememberSimMemory()
    // The launcher is rebuilt only when call or sim changes. The accounts and needsChoice lambdas
    // are captured when it is first built.
    val launcher = remember(call, sim) {
        SimCallLauncher(
            accounts = accounts,
            needsChoice = needsChoice,
            placeCall = call,
            requestChoice = { pending = it },
            rememberedFor = { number, available -> sim?.simFor(number, available) },
            remember = { number, account -> sim?.remember(number, account) }
        )
    }
    // The "remember" checkbox is offered only for numbers that have a memory key, the same rule
    // the button uses. onPick is remembered per launcher and request, so it keeps the same
    // identity across recompositions.
    pending?.let { request ->
        SimChooserSheet(
            accounts = request.accounts,
            offerRemember = SimMemoryKeys.numberKey(request.number) != null,
            onPick = remember(launcher, request) {
                { account, remember -> launcher.pick(request.number, account, remember) }
            },
            onDismiss = remember(launcher) { { launcher.cancel() } }
        )
    }
    // The same launcher instance is returned until call or sim changes.
    return launcher
}

/** "Call with" bottom sheet, with an optional "remember for this number". */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimChooserSheet(
    accounts: List<CallPlacer.SimAccount>,
    offerRemember: Boolean,
    onPick: (accountHandle: PhoneAccountHandle, remember: Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // rememberIt starts as false each time the sheet enters the composition. Every account tap
    // passes along the checkbox value at that moment.
    var rememberIt by remember { mutableStateOf(false) }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.padding(bottom = 24.dp)) {
            Text(
                "Call with",
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                style = MaterialTheme.typography.titleMedium
            )
            // A tap on an account only calls onPick. The sheet closes only when its caller stops
            // drawing it.
            accounts.forEach { account ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onPick(account.handle, rememberIt) }
                        .padding(horizontal = 24.dp, vertical = 16.dp)
                ) {
                    Icon(
                        Icons.Filled.SimCard,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )
                    Spacer(Modifier.width(20.dp))
                    Text(account.label, style = MaterialTheme.typography.bodyLarge)
                }
            }
            if (offerRemember) {
                // The row carries the toggle with the checkbox role. The Checkbox gets a null
                // onCheckedChange, so the row is the single click target.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .toggleable(
                            value = rememberIt,
                            onValueChange = { rememberIt = it },
                            role = Role.Checkbox
                        )
                        .padding(horizontal = 12.dp, vertical = 4.dp)
                ) {
                    Checkbox(checked = rememberIt, onCheckedChange = null)
                    Spacer(Modifier.width(8.dp))
                    Text("Remember for this number", style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
