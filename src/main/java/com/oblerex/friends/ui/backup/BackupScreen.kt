package com.oblerex.friends.ui.backup

import android.text.format.DateUtils
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblerex.friends.data.backup.AutoBackupFrequency

/** Back up to a file, restore from one, and the automatic backups to a folder. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackupScreen(onBack: () -> Unit, viewModel: BackupViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val auto by viewModel.autoBackup.collectAsStateWithLifecycle()
    val busy by viewModel.busy.collectAsStateWithLifecycle()
    val message by viewModel.message.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    var confirmRestore by remember { mutableStateOf(false) }
    var pickFrequency by remember { mutableStateOf(false) }
    var pickKeep by remember { mutableStateOf(false) }
    val backupFile = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) {
        it?.let(viewModel::backupTo)
    }
    val restoreFile = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) {
        it?.let(viewModel::restoreFrom)
    }
    val folder = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) {
        it?.let(viewModel::setFolder)
    }
    LaunchedEffect(message) {
        message?.let {
            snackbar.showSnackbar(it)
            viewModel.consumeMessage()
        }
    }
    fun time(at: Long?) = at?.let {
        DateUtils.formatDateTime(context, it, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Backup & restore") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        Column(Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            if (busy || auto.running) LinearProgressIndicator(Modifier.fillMaxWidth())
            ListItem(
                headlineContent = { Text("Last backup") },
                supportingContent = { Text(time(auto.lastSuccessAt) ?: "Never backed up") },
            )
            ListItem(
                headlineContent = { Text("Back up now") },
                supportingContent = { Text("Save people, numbers, dates, timeline, photos and settings to a file") },
                modifier = Modifier.clickable(enabled = !busy) { backupFile.launch(viewModel.defaultBackupFileName()) },
            )
            ListItem(
                headlineContent = { Text("Restore from backup") },
                supportingContent = { Text("Replace the app's data with a backup file") },
                modifier = Modifier.clickable(enabled = !busy) { confirmRestore = true },
            )
            HorizontalDivider()
            ListItem(
                headlineContent = { Text("Automatic backups") },
                supportingContent = { Text(if (auto.enabled) "On" else "Off") },
                trailingContent = {
                    Switch(checked = auto.enabled, onCheckedChange = { viewModel.setAutoBackupEnabled(it) })
                },
                modifier = Modifier.clickable { viewModel.setAutoBackupEnabled(!auto.enabled) },
            )
            ListItem(
                headlineContent = { Text("Backup folder") },
                supportingContent = { Text(auto.folderLabel ?: "Choose a folder") },
                modifier = Modifier.clickable { folder.launch(null) },
            )
            ListItem(
                headlineContent = { Text("Frequency") },
                supportingContent = { Text(auto.frequency.label) },
                modifier = Modifier.clickable { pickFrequency = true },
            )
            ListItem(
                headlineContent = { Text("Backups to keep") },
                supportingContent = { Text("${auto.keep}") },
                modifier = Modifier.clickable { pickKeep = true },
            )
            ListItem(
                headlineContent = { Text("Last automatic backup") },
                supportingContent = {
                    Text(
                        listOfNotNull(
                            time(auto.lastAttemptAt) ?: "Not run yet",
                            auto.lastError?.let { "Failed: $it" },
                        ).joinToString("\n"),
                    )
                },
            )
            ListItem(
                headlineContent = { Text("Back up to folder now") },
                modifier = Modifier.clickable(enabled = auto.folderLabel != null && !auto.running) {
                    viewModel.runAutoBackupNow()
                },
            )
        }
    }

    if (confirmRestore) {
        AlertDialog(
            onDismissRequest = { confirmRestore = false },
            title = { Text("Restore from backup?") },
            text = { Text("Everyone, their timeline, photos and settings in the app are replaced with the backup's.") },
            confirmButton = {
                TextButton(onClick = {
                    confirmRestore = false
                    restoreFile.launch(arrayOf("application/zip", "application/octet-stream", "*/*"))
                }) { Text("Choose backup") }
            },
            dismissButton = { TextButton(onClick = { confirmRestore = false }) { Text("Cancel") } },
        )
    }
    if (pickFrequency) {
        Choices("Frequency", AutoBackupFrequency.entries.map { it.label to it }, { pickFrequency = false }) {
            viewModel.setFrequency(it)
        }
    }
    if (pickKeep) {
        Choices("Backups to keep", listOf(1, 3, 5, 10, 20).map { "$it" to it }, { pickKeep = false }) {
            viewModel.setKeep(it)
        }
    }
}

@Composable
private fun <T> Choices(title: String, choices: List<Pair<String, T>>, onDismiss: () -> Unit, onPick: (T) -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column {
                choices.forEach { (label, value) ->
                    ListItem(headlineContent = { Text(label) }, modifier = Modifier.clickable { onPick(value); onDismiss() })
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
