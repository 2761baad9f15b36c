/*
 * Backs the settings screen. Stored settings are mirrored as a StateFlow, and every setter becomes
 * a repository write launched on viewModelScope. The default-dialer role is read into a flow that
 * changes only when isPhoneApp runs. Each file action hands report some work that returns a count.
 * These actions are the contacts vCard export and import, the call-history CSV backup and restore,
 * and clearing calls. report runs the work on the IO dispatcher and turns the count, or a thrown
 * exception, into one message. The message stays in message until the screen calls consumeMessage.
 */
package com.oblerex.friends.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.calllog.CallLogReader
import com.oblerex.friends.data.calllog.CallLogWriter
import com.oblerex.friends.data.contacts.ContactsReader
import com.oblerex.friends.data.contacts.VCardBuilder
import com.oblerex.friends.data.contacts.VCardImporter
import com.oblerex.friends.data.settings.AppSettings
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.domain.model.ThemeMode
import com.oblerex.friends.role.DialerRoleManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The settings page: each row's setting, the phone-app role, and the contacts / call-history files. */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val dialerRoleManager: DialerRoleManager,
    private val contactsReader: ContactsReader,
    private val vCardImporter: VCardImporter,
    private val callLogReader: CallLogReader,
    private val callLogWriter: CallLogWriter,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /**
     * Eagerly starts collecting when the view model is built. Until the repository first emits,
     * settings.value holds the AppSettings() defaults.
     */
    val settings: StateFlow<AppSettings> =
        settingsRepository.settings.stateIn(viewModelScope, SharingStarted.Eagerly, AppSettings())

    /**
     * The initial value is read once here. The flow changes afterwards only when isPhoneApp or
     * refreshDefaultDialer runs.
     */
    private val _isDefaultDialer = MutableStateFlow(dialerRoleManager.isDefaultDialer())
    val isDefaultDialer: StateFlow<Boolean> = _isDefaultDialer.asStateFlow()

    /** The outcome of the last file action, for a snackbar; null once shown. */
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun consumeMessage() {
        _message.value = null
    }

    /**
     * Asks the role manager again, stores the answer for isDefaultDialer's collectors and also
     * returns it.
     */
    fun isPhoneApp(): Boolean = dialerRoleManager.isDefaultDialer().also { _isDefaultDialer.value = it }

    fun refreshDefaultDialer() {
        isPhoneApp()
    }

    fun makeAcquireRoleIntent(): Intent = dialerRoleManager.makeAcquireRoleIntent()
    fun makeAppInfoIntent(): Intent = dialerRoleManager.makeAppInfoIntent()
    fun makeDefaultAppsSettingsIntent(): Intent = dialerRoleManager.makeDefaultAppsSettingsIntent()

    /**
     * Each setter returns at once, and the write runs later as a coroutine on viewModelScope.
     */
    private fun save(block: suspend (SettingsRepository) -> Unit) {
        viewModelScope.launch { block(settingsRepository) }
    }

    fun setThemeMode(mode: ThemeMode) = save { it.setThemeMode(mode) }
    fun setDynamicColorEnabled(enabled: Boolean) = save { it.setDynamicColorEnabled(enabled) }
    fun setDefaultLeadDays(days: List<Int>) = save { it.setDefaultLeadDays(days) }
    fun setNotificationHour(hour: Int) = save { it.setNotificationHour(hour) }
    fun setDefaultCadenceDays(days: Int) = save { it.setDefaultCadenceDays(days) }
    fun setBlockHiddenCallers(enabled: Boolean) = save { it.setBlockHiddenCallers(enabled) }
    fun setProximityScreenOff(enabled: Boolean) = save { it.setProximityScreenOff(enabled) }
    fun setAppLockEnabled(enabled: Boolean) = save { it.setAppLockEnabled(enabled) }
    fun setHideFromScreenshots(enabled: Boolean) = save { it.setHideFromScreenshots(enabled) }
    fun setBackupNudgeIntervalDays(days: Int) = save { it.setBackupNudgeIntervalDays(days) }

    fun defaultExportFileName(): String = "friends-contacts-${LocalDate.now()}.txt"
    fun defaultCallHistoryFileName(): String = "friends-call-history-${LocalDate.now()}.csv"

    /**
     * report fills $it with the count the work returns. For example, 12 cards written gives
     * "Exported 12 contacts".
     */
    fun exportContacts(uri: Uri) = report({ "Exported $it contacts" }) { exportContactsTo(uri) }
    fun importContacts(uri: Uri) = report({ "Imported $it contacts" }) { importContactsFrom(uri) }
    fun exportCallHistory(uri: Uri) = report({ "Backed up $it calls" }) {
        output(uri) { callLogReader.exportCsv(it) }
    }
    fun importCallHistory(uri: Uri) = report({ "Restored $it calls" }) {
        input(uri) { callLogWriter.importCsv(it) }
    }
    fun clearCallHistory() = report({ "Deleted $it calls" }) { callLogWriter.clearAll() }

    /** Writes every device contact to [uri] as vCards; returns how many. */
    internal suspend fun exportContactsTo(uri: Uri): Int = withContext(Dispatchers.IO) {
        // Contacts whose details come back null are dropped by mapNotNull, so the returned size
        // counts only the cards written.
        val cards = contactsReader.readAll().mapNotNull { contactsReader.readDetails(it.id) }
        // Mode "wt" truncates the target, so an older, longer file leaves no trailing bytes behind
        // the new cards.
        output(uri) { out -> out.bufferedWriter().use { w -> cards.forEach { w.write(VCardBuilder.build(it)) } } }
        cards.size
    }

    /** Adds the contacts in the file at [uri] whose numbers are not on the device yet; returns how many. */
    internal suspend fun importContactsFrom(uri: Uri): Int = vCardImporter.import(uri).imported

    /**
     * A null stream from the resolver becomes an IOException, which report shows as "Failed: Can't
     * open the file". use closes the stream whether write returns or throws.
     */
    private fun <T> output(uri: Uri, write: (java.io.OutputStream) -> T): T =
        (context.contentResolver.openOutputStream(uri, "wt") ?: throw IOException("Can't open the file"))
            .use(write)

    private fun <T> input(uri: Uri, read: (java.io.InputStream) -> T): T =
        (context.contentResolver.openInputStream(uri) ?: throw IOException("Can't open the file")).use(read)

    /**
     * Any Exception from the work becomes "Failed: " plus its message. If the message is null, the
     * exception's simple class name is used instead.
     */
    private fun report(done: (Int) -> String, work: suspend () -> Int) {
        viewModelScope.launch {
            _message.value = try {
                done(withContext(Dispatchers.IO) { work() })
            } catch (e: Exception) {
                "Failed: ${e.message ?: e.javaClass.simpleName}"
            }
        }
    }
}
