/*
 * Shows the settings page and owns all of its transient dialog state, while the rows themselves
 * come from SettingsContent. View model flows are collected into State holders; remembered flags,
 * picker launchers and permission wrappers are handed down to SettingsContent, and the blocks
 * after the Scaffold read those flags to draw dialogs. `activeDialog` shows at most one choice
 * dialog, while the update, restricted-settings, lock and clear-history flags each drive their own
 * dialog. File pickers return a URI to the view model, and a null URI, from a cancelled pick, does
 * nothing.
 */
package com.oblerex.friends.ui.settings

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.BuildConfig
import com.oblerex.friends.domain.model.Contact
import com.oblerex.friends.ui.components.ConfirmDialog
import com.oblerex.friends.ui.permissions.RestrictedDialerSettingsDialog
import com.oblerex.friends.ui.permissions.rememberCallLogAccess
import com.oblerex.friends.ui.permissions.rememberPhoneAppRoleRequest

/** The settings page: a back arrow over [SettingsContent]'s rows, and the dialogs they open. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onOpenBackup: () -> Unit,
    onOpenMyQuotes: () -> Unit,
    onOpenQuickReplies: () -> Unit,
    onOpenSpeedDial: () -> Unit,
    onOpenMergeDuplicates: () -> Unit,
    onOpenOnboarding: () -> Unit,
    onOpenAbout: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Kept as a State rather than delegated so SettingsContent receives the holder itself; this
    // screen reads `.value` only when drawing the dialogs.
    val settings = viewModel.settings.collectAsStateWithLifecycle()
    val isDefaultDialer = viewModel.isDefaultDialer.collectAsStateWithLifecycle()
    val message by viewModel.message.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // These flags are passed to SettingsContent, which can raise them; the blocks below read them,
    // and the dialogs' buttons lower them.
    val showUpdateDialog = remember { mutableStateOf(false) }
    val activeDialog = remember { mutableStateOf<SettingsDialog?>(null) }
    val showRestricted = remember { mutableStateOf(false) }
    val showLockUnavailable = remember { mutableStateOf(false) }
    val showClearConfirm = remember { mutableStateOf(false) }

    // Runs on every resume, so coming back from the system role or default-apps screens re-checks
    // whether this app is the phone app; nothing needs undoing on pause.
    LifecycleResumeEffect(viewModel) {
        viewModel.refreshDefaultDialer()
        onPauseOrDispose {}
    }
    // Keyed on the message, so each new non-null message shows once. showSnackbar suspends until
    // the snackbar goes away, and only then is the message consumed. A new message arriving
    // meanwhile restarts this effect and cancels the one on screen.
    LaunchedEffect(message) {
        message?.let {
            snackbar.showSnackbar(it)
            viewModel.consumeMessage()
        }
    }

    // A refusal raises the restricted-settings dialog below; any other result just re-checks the
    // default dialer state.
    val requestPhoneApp = rememberPhoneAppRoleRequest(
        makeRequestIntent = viewModel::makeAcquireRoleIntent,
        isPhoneApp = viewModel::isPhoneApp,
        onRefused = { showRestricted.value = true },
        onResult = { viewModel.refreshDefaultDialer() },
    )
    // Read and write are wrapped separately; a wrapper is called with a block, as in the
    // clear-history confirm below.
    val withReadCallLog = rememberCallLogAccess(Manifest.permission.READ_CALL_LOG)
    val withWriteCallLog = rememberCallLogAccess(Manifest.permission.WRITE_CALL_LOG)
    // Contacts are exported as plain text and call history as CSV; each launcher passes the picked
    // URI to the matching view model call.
    val exportContacts = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) {
        it?.let(viewModel::exportContacts)
    }
    val importContacts = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) {
        it?.let(viewModel::importContacts)
    }
    val exportCallHistory = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/csv")) {
        it?.let(viewModel::exportCallHistory)
    }
    val importCallHistory = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) {
        it?.let(viewModel::importCallHistory)
    }

    // Every holder and launcher goes down to the rows; the result is invoked with the Scaffold's
    // padding inside the content slot below.
    val body = SettingsContent(
        viewModel = viewModel,
        settings = settings,
        requestPhoneApp = requestPhoneApp,
        context = context,
        onOpenQuickReplies = onOpenQuickReplies,
        onOpenSpeedDial = onOpenSpeedDial,
        onOpenBackup = onOpenBackup,
        exportContactsLauncher = exportContacts,
        onOpenMergeDuplicates = onOpenMergeDuplicates,
        withReadCallLog = withReadCallLog,
        exportCallHistoryLauncher = exportCallHistory,
        withWriteCallLog = withWriteCallLog,
        importCallHistoryLauncher = importCallHistory,
        onOpenMyQuotes = onOpenMyQuotes,
        onReplayOnboarding = onOpenOnboarding,
        onOpenAbout = onOpenAbout,
        showUpdateDialog = showUpdateDialog,
        activeDialog = activeDialog,
        isDefaultDialer = isDefaultDialer,
        showRestrictedSettingsDialog = showRestricted,
        showLockUnavailable = showLockUnavailable,
        showClearCallHistoryConfirm = showClearConfirm,
    )
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Settings") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        // The body is called, not passed: a class can't stand in for a composable lambda at run time.
        content = { padding -> body(padding) },
    )

    // Reading `.value` here makes this screen recompose when settings change, so an open dialog
    // marks the current value.
    val s = settings.value
    // Setting null hides whichever choice dialog is open, because the `null` branch draws nothing.
    val close = { activeDialog.value = null }
    when (activeDialog.value) {
        SettingsDialog.THEME -> ChoiceDialog("Theme", AppThemes.THEMES.map { it.label to it.mode }, s.themeMode, close) {
            viewModel.setThemeMode(it)
        }
        SettingsDialog.LEAD_DAYS -> LeadDaysDialog(s.defaultLeadDays, close) { viewModel.setDefaultLeadDays(it) }
        // Offers the 24 hours as labels; for example, 9 becomes "09:00" paired with 9, which is
        // the value saved.
        SettingsDialog.HOUR -> ChoiceDialog("Notification time", (0..23).map { "%02d:00".format(it) to it }, s.notificationHour, close) {
            viewModel.setNotificationHour(it)
        }
        SettingsDialog.CADENCE -> ChoiceDialog("Default cadence", CADENCE_CHOICES, s.defaultCadenceDays, close) {
            viewModel.setDefaultCadenceDays(it)
        }
        // If the stored interval is none of these five, no radio button is marked.
        SettingsDialog.BACKUP_NUDGE -> ChoiceDialog(
            "Backup reminder", listOf(7, 14, 30, 60, 90).map { "Every $it days" to it }, s.backupNudgeIntervalDays, close,
        ) { viewModel.setBackupNudgeIntervalDays(it) }
        SettingsDialog.IMPORT_BACKUP_WARN -> ConfirmDialog(
            "Import contacts",
            "Pick a contacts backup file. Its contacts are added to your phone's contacts; numbers that are already there are skipped.",
            "Choose file", close,
        ) { importContacts.launch(arrayOf("text/plain", "text/x-vcard", "text/vcard", "*/*")) }
        null -> Unit
    }
    if (showUpdateDialog.value) {
        ConfirmDialog(
            "Bondwidth ${BuildConfig.VERSION_NAME}",
            "You have version ${BuildConfig.VERSION_NAME} (build ${BuildConfig.VERSION_CODE}). Updates come from the store you installed Bondwidth from.",
            "Open store", { showUpdateDialog.value = false },
        ) {
            runCatching {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${BuildConfig.APPLICATION_ID}")),
                )
            }
        }
    }
    // Both buttons start system screens inside runCatching, so a missing target activity does
    // nothing.
    if (showRestricted.value) {
        RestrictedDialerSettingsDialog(
            onDismiss = { showRestricted.value = false },
            onOpenAppInfo = { runCatching { context.startActivity(viewModel.makeAppInfoIntent()) } },
            onOpenSettings = { runCatching { context.startActivity(viewModel.makeDefaultAppsSettingsIntent()) } },
        )
    }
    // OK and an outside tap both just clear the flag; the toggle itself is not changed here.
    if (showLockUnavailable.value) {
        AlertDialog(
            onDismissRequest = { showLockUnavailable.value = false },
            confirmButton = { TextButton(onClick = { showLockUnavailable.value = false }) { Text("OK") } },
            title = { Text("Set up a screen lock first") },
            text = { Text("The app lock uses your device's fingerprint, face or PIN. Add a screen lock in Android's settings, then turn this on.") },
        )
    }
    // The delete runs through the write-call-log wrapper, so that permission is sought before
    // clearing.
    if (showClearConfirm.value) {
        ConfirmDialog(
            "Delete all call history?",
            "Every call in the system call log is removed. This cannot be undone.",
            "Delete", { showClearConfirm.value = false },
        ) { withWriteCallLog { viewModel.clearCallHistory() } }
    }
}

/**
 * 0 stands for each contact's own interval, and CADENCE_OFF marks untracked contacts; the other
 * values are day counts saved as the default.
 */
private val CADENCE_CHOICES = listOf(
    "Not tracked" to Contact.CADENCE_OFF,
    "Own days (per contact)" to 0,
    "Daily" to 1,
    "Weekly" to 7,
    "Every 14 days" to 14,
    "Every 30 days" to 30,
    "Every 90 days" to 90,
)

/** A list of choices; picking one saves it and closes. */
@Composable
private fun <T> ChoiceDialog(
    title: String,
    choices: List<Pair<String, T>>,
    selected: T,
    onDismiss: () -> Unit,
    onPick: (T) -> Unit,
) {
    // The only button is Cancel. A row tap saves through onPick and then closes, and the 400dp cap
    // with scrolling keeps long lists, such as the 24 hours, inside the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(title) },
        text = {
            Column(Modifier.heightIn(max = 400.dp).verticalScroll(rememberScrollState())) {
                choices.forEach { (label, value) ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onPick(value); onDismiss() }.padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // onClick is null so the whole row handles the tap; selection uses `==`,
                        // so enum values and boxed ints match by value.
                        RadioButton(selected = value == selected, onClick = null)
                        Text(label, Modifier.padding(start = 12.dp))
                    }
                }
            }
        },
    )
}

/** Which days before an event also remind, on top of the day itself. */
@Composable
private fun LeadDaysDialog(current: List<Int>, onDismiss: () -> Unit, onSave: (List<Int>) -> Unit) {
    // The day itself is always on, so 0 is dropped from the editable set. Values in `current` that
    // no row shows stay in the set and are saved again. Save sorts the set and leaves 0 out, so
    // picking 7 then 1 saves [1, 7]. The set is remembered without a key, but reopening the dialog
    // re-reads `current`.
    val picked = remember { mutableStateOf(current.filter { it != 0 }.toSet()) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onSave(picked.value.sorted()); onDismiss() }) { Text("Save") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Default lead times") },
        text = {
            Column {
                Text("Reminders come on the day, and also:")
                // These five are the only lead times a row can toggle.
                listOf(1, 3, 7, 14, 30).forEach { days ->
                    LeadDayRow(days, picked)
                }
            }
        },
    )
}

/**
 * One row per lead time, editing the dialog's shared set in place.
 */
@Composable
private fun LeadDayRow(days: Int, picked: MutableState<Set<Int>>) {
    // Flips one entry in a new immutable set; from {3}, tapping 7 gives {3, 7}, and tapping 3 then
    // gives {7}.
    val toggle = { picked.value = if (days in picked.value) picked.value - days else picked.value + days }
    Row(Modifier.fillMaxWidth().clickable { toggle() }, verticalAlignment = Alignment.CenterVertically) {
        // The checkbox and the row call the same toggle, so a tap on either flips the entry once.
        Checkbox(checked = days in picked.value, onCheckedChange = { toggle() })
        // Singular wording only for one day.
        Text(if (days == 1) "1 day before" else "$days days before")
    }
}
