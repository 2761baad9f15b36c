/*
 * Runs a backup screen: a one-off backup to, or restore from, a document the user picks, plus the
 * automatic-backup settings. autoBackup merges the stored settings with the runner's running flag
 * into one UI state. The backup, restore and run-now actions go through run. It sets busy, turns
 * the work's result or exception into a snackbar message, then clears busy. Settings changes go
 * through save, which only writes to the repository; autoBackup is derived from that repository's
 * settings flow. The screen calls consumeMessage after showing a message.
 */
package com.oblerex.friends.ui.backup

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.backup.AutoBackupFrequency
import com.oblerex.friends.data.backup.AutoBackupRunner
import com.oblerex.friends.data.backup.BackupManager
import com.oblerex.friends.data.settings.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Backup to / restore from a file the user picks, and the automatic backups to a folder. */
@HiltViewModel
class BackupViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val backupManager: BackupManager,
    private val settingsRepository: SettingsRepository,
    private val autoBackupRunner: AutoBackupRunner,
) : ViewModel() {
    /**
     * Rebuilt whenever either the settings or the running flag emits. Eagerly starts collecting at
     * construction, so until the first combine the screen sees the default AutoBackupUiState.
     * folderLabel is null while no folder is stored.
     */
    val autoBackup: StateFlow<AutoBackupUiState> =
        combine(settingsRepository.settings, autoBackupRunner.running) { s, running ->
            AutoBackupUiState(
                enabled = s.autoBackupEnabled,
                folderLabel = s.autoBackupFolderUri?.let(::folderLabel),
                frequency = s.autoBackupFrequency,
                keep = s.autoBackupKeep,
                lastSuccessAt = s.lastSuccessfulBackupAt,
                lastAttemptAt = s.autoBackupLastRunAt,
                lastError = s.autoBackupLastError,
                running = running,
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, AutoBackupUiState())

    /**
     * Set only by run, so saving a setting never marks the screen busy.
     */
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    /** The outcome of the last action, for a snackbar; null once shown. */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    /**
     * The screen calls this after showing the text, so the same message is not shown again.
     */
    fun consumeMessage() {
        _message.value = null
    }

    /**
     * LocalDate.toString gives the ISO year-month-day form in the default time zone, so suggested
     * names sort by day.
     */
    fun defaultBackupFileName(): String = "friends-backup-${LocalDate.now()}.zip"

    /**
     * The success text is built from the counts that backupManager returns. Any exception becomes
     * "Backup failed: …" instead.
     */
    fun backupTo(uri: Uri) = run("Backup failed") {
        val s = backupManager.backupTo(uri)
        "Backed up ${s.people} people, ${s.timelineEntries} timeline entries and ${s.photos} photos"
    }

    fun restoreFrom(uri: Uri) = run("Restore failed") {
        val s = backupManager.restoreFrom(uri)
        "Restored ${s.people} people and ${s.timelineEntries} timeline entries"
    }

    /**
     * Each setter launches the write and returns at once; there is no busy flag and no message on
     * success or failure.
     */
    fun setAutoBackupEnabled(enabled: Boolean) = save { it.setAutoBackupEnabled(enabled) }
    fun setFrequency(frequency: AutoBackupFrequency) = save { it.setAutoBackupFrequency(frequency) }
    fun setKeep(keep: Int) = save { it.setAutoBackupKeep(keep) }

    /** Keeps access to the picked folder across restarts and makes it the backup folder. */
    fun setFolder(treeUri: Uri) {
        // If persisting the permission throws, the failure is dropped and the folder Uri is still
        // saved.
        runCatching {
            context.contentResolver.takePersistableUriPermission(
                treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
            )
        }
        save { it.setAutoBackupFolderUri(treeUri.toString()) }
    }

    /**
     * runNow yields null on success and an error text otherwise, and that text becomes "Backup
     * failed: <text>".
     */
    fun runAutoBackupNow() = run("Backup failed") {
        autoBackupRunner.runNow()?.let { "Backup failed: $it" } ?: "Backed up to the folder"
    }

    private fun save(block: suspend (SettingsRepository) -> Unit) {
        viewModelScope.launch { block(settingsRepository) }
    }

    /**
     * The message is either work's returned string or the failure prefix plus the exception's
     * message. If the message is null, the class's simple name is used, so an IOException with no
     * message gives "Restore failed: IOException". busy is cleared only after the message is set.
     */
    private fun run(failure: String, work: suspend () -> String) {
        viewModelScope.launch {
            _busy.value = true
            _message.value = try {
                work()
            } catch (e: Exception) {
                "$failure: ${e.message ?: e.javaClass.simpleName}"
            }
            _busy.value = false
        }
    }

    /**
     * For a tree whose document id is "primary:Backups", the label is "Backups", the text after
     * the first colon. An id with no colon is kept whole, and "primary:" gives "Storage". If
     * parsing throws, the raw Uri string is shown.
     */
    private fun folderLabel(uri: String): String = runCatching {
        DocumentsContract.getTreeDocumentId(Uri.parse(uri)).substringAfter(':').ifEmpty { "Storage" }
    }.getOrDefault(uri)
}
