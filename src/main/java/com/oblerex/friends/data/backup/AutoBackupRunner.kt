package com.oblerex.friends.data.backup

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import com.oblerex.friends.data.settings.SettingsRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Automatic backups into the folder the user picked (a SAF tree): writes a new backup file when
 * one is due by the chosen frequency, keeps the newest [com.oblerex.friends.data.settings.AppSettings.autoBackupKeep]
 * of them, and records each run's time and error in the settings.
 */
@Singleton
class AutoBackupRunner @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsRepository: SettingsRepository,
    private val backupManager: BackupManager,
) {
    private val _running = MutableStateFlow(false)
    val running: StateFlow<Boolean> = _running.asStateFlow()

    /** Runs a backup if automatic backups are on and the last run is a full period ago; true if it ran. */
    suspend fun runIfDue(now: Long = System.currentTimeMillis()): Boolean {
        val s = settingsRepository.current()
        if (!s.autoBackupEnabled || s.autoBackupFolderUri == null) return false
        val last = s.autoBackupLastRunAt
        if (last != null && now - last < TimeUnit.DAYS.toMillis(s.autoBackupFrequency.days.toLong())) return false
        runNow()
        return true
    }

    /** Backs up into the chosen folder now; returns the error message, or null on success. */
    suspend fun runNow(): String? = withContext(Dispatchers.IO) {
        val s = settingsRepository.current()
        _running.value = true
        val error = try {
            val tree = Uri.parse(s.autoBackupFolderUri ?: throw IOException("No backup folder chosen"))
            val folder = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree))
            val name = PREFIX + SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.US).format(Date()) + ".zip"
            val file = DocumentsContract.createDocument(context.contentResolver, folder, "application/zip", name)
                ?: throw IOException("Can't create a file in the backup folder")
            backupManager.backupTo(file)
            prune(tree, s.autoBackupKeep)
            null
        } catch (e: Exception) {
            e.message ?: e.javaClass.simpleName
        } finally {
            _running.value = false
        }
        settingsRepository.recordAutoBackupRun(System.currentTimeMillis(), error)
        error
    }

    /** Deletes the oldest automatic backups in the folder beyond the newest [keep]. */
    private fun prune(tree: Uri, keep: Int) {
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree))
        val ours = mutableListOf<Pair<String, String>>()
        context.contentResolver.query(
            children,
            arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME),
            null, null, null,
        )?.use { c ->
            while (c.moveToNext()) {
                val name = c.getString(1).orEmpty()
                if (name.startsWith(PREFIX)) ours += c.getString(0) to name
            }
        }
        // Names carry the time, so sorting by name sorts by age.
        ours.sortedByDescending { it.second }.drop(keep).forEach { (id, _) ->
            runCatching {
                DocumentsContract.deleteDocument(context.contentResolver, DocumentsContract.buildDocumentUriUsingTree(tree, id))
            }
        }
    }

    private companion object {
        const val PREFIX = "friends-auto-backup-"
    }
}
