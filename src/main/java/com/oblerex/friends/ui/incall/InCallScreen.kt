package com.oblerex.friends.ui.incall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.BuildConfig
import com.oblerex.friends.R
import com.oblerex.friends.data.dialer.SimMemoryKeys
import com.oblerex.friends.data.incall.CallSimpleState
import com.oblerex.friends.data.incall.CallSnapshot
import com.oblerex.friends.data.incall.callerLabel
import com.oblerex.friends.ui.dialer.SimChooserSheet
import kotlinx.coroutines.delay

/** The current call: who, its state or elapsed time, and the buttons that fit its state. */
@Composable
fun InCallScreen(viewModel: InCallViewModel, onFinished: () -> Unit) {
    val calls by viewModel.calls.collectAsStateWithLifecycle()
    val current by viewModel.current.collectAsStateWithLifecycle()
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    val route by viewModel.audioRoute.collectAsStateWithLifecycle()
    val status by viewModel.proximityStatus.collectAsStateWithLifecycle()
    val blocked by viewModel.blocked.collectAsStateWithLifecycle()
    LaunchedEffect(calls.isEmpty()) { if (calls.isEmpty()) onFinished() }
    val call = current ?: return
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Spacer(Modifier.height(48.dp))
        Text(
            callerLabel(call.callerDisplayName, call.number, LocalContext.current),
            style = MaterialTheme.typography.headlineMedium,
        )
        if (call.callerDisplayName != null && call.number.isNotBlank()) Text(call.number)
        Text(stateLine(call), style = MaterialTheme.typography.titleMedium)
        if (call.isConference) Text(stringResource(R.string.call_conference, call.childCount))
        blocked?.let { Text(stringResource(if (it) R.string.call_blocked else R.string.call_block_failed)) }
        Spacer(Modifier.weight(1f))
        when (call.state) {
            CallSimpleState.RINGING -> RingingActions(viewModel, call, settings?.quickReplyMessages.orEmpty())
            CallSimpleState.DISCONNECTED -> Unit
            else -> CallActions(viewModel, call)
        }
        if (BuildConfig.DEBUG) {
            Text(
                proximityTestLine(status, call, route, settings?.proximityScreenOff ?: true),
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
    if (call.needsSimChoice) {
        SimChooserSheet(
            accounts = remember(call.callId) { viewModel.simAccounts(call) },
            offerRemember = SimMemoryKeys.numberKey(call.number) != null,
            onPick = { handle, remember -> viewModel.chooseSim(call, handle, remember) },
            onDismiss = { viewModel.hangUp(call) },
        )
    }
}

@Composable
private fun RingingActions(viewModel: InCallViewModel, call: CallSnapshot, replies: List<String>) {
    var showReplies by remember { mutableStateOf(false) }
    if (showReplies) {
        replies.forEach { reply -> TextButton(onClick = { viewModel.decline(call, reply) }) { Text(reply) } }
    } else if (replies.isNotEmpty()) {
        TextButton(onClick = { showReplies = true }) { Text(stringResource(R.string.call_action_reply)) }
    }
    BlockButton(viewModel, call)
    Row(horizontalArrangement = Arrangement.spacedBy(32.dp)) {
        Button(
            onClick = { viewModel.decline(call) },
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
        ) { Text(stringResource(R.string.call_action_decline)) }
        Button(onClick = { viewModel.answer(call) }) { Text(stringResource(R.string.call_action_answer)) }
    }
}

@Composable
private fun CallActions(viewModel: InCallViewModel, call: CallSnapshot) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        if (call.canHold || call.state == CallSimpleState.HOLDING) {
            OutlinedButton(onClick = { viewModel.toggleHold(call) }) {
                Text(stringResource(if (call.state == CallSimpleState.HOLDING) R.string.call_action_resume else R.string.call_action_hold))
            }
        }
        if (call.canMerge) {
            OutlinedButton(onClick = { viewModel.merge(call) }) { Text(stringResource(R.string.call_action_merge)) }
        }
        BlockButton(viewModel, call)
    }
    Button(
        onClick = { viewModel.hangUp(call) },
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
    ) { Text(stringResource(R.string.call_action_hang_up)) }
}

@Composable
private fun BlockButton(viewModel: InCallViewModel, call: CallSnapshot) {
    if (call.number.isNotBlank() && !call.isConference) {
        OutlinedButton(onClick = { viewModel.block(call) }) { Text(stringResource(R.string.call_action_block)) }
    }
}

@Composable
private fun stateLine(call: CallSnapshot): String = when (call.state) {
    CallSimpleState.RINGING -> stringResource(R.string.call_incoming)
    CallSimpleState.NEW, CallSimpleState.DIALING ->
        stringResource(if (call.needsSimChoice) R.string.call_choose_sim else R.string.call_dialing)
    CallSimpleState.CONNECTING -> stringResource(R.string.call_connecting)
    CallSimpleState.ACTIVE -> call.connectTimeMillis?.let { elapsed(it) } ?: stringResource(R.string.call_ongoing)
    CallSimpleState.HOLDING -> stringResource(R.string.call_on_hold)
    CallSimpleState.DISCONNECTED -> stringResource(R.string.call_ended)
}

/** m:ss (h:mm:ss past an hour) since [since], ticking every second. */
@Composable
private fun elapsed(since: Long): String {
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    LaunchedEffect(since) {
        while (true) {
            now = System.currentTimeMillis()
            delay(1_000)
        }
    }
    val s = ((now - since) / 1_000).coerceAtLeast(0)
    return if (s >= 3_600) "%d:%02d:%02d".format(s / 3_600, s / 60 % 60, s % 60) else "%d:%02d".format(s / 60, s % 60)
}
