/*
 * Stores every app setting as one JSON string in a Preferences DataStore and exposes it as a flow
 * of AppSettings. Reads go through toSettings, which parses that string with appSettingsFromJson
 * and falls back to defaults. Writes go through update, which reads, transforms and re-serialises
 * the whole object with toJson inside one DataStore edit. Each setter is a small transform passed
 * to update, and some of them normalise their input first. The same JSON form round-trips through
 * toJson and appSettingsFromJson, where any missing field takes its AppSettings default.
 */
package com.oblerex.friends.data.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.oblerex.friends.data.backup.AutoBackupFrequency
import com.oblerex.friends.domain.model.ThemeMode
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject

/** Canned replies offered when declining a call, until the user edits them. */
val DEFAULT_QUICK_REPLIES: List<String> = listOf(
    "Can't talk now. I'll call you back.",
    "I'll call you later.",
    "I'm on my way.",
    "Can't talk now. Text me?",
)

/**
 * Keeps [AppSettings] in a Preferences DataStore of its own ("settings"). Every screen reads
 * [settings] as a flow; each setter rewrites one field.
 */
@Singleton
class SettingsRepository @Inject constructor(
    @ApplicationContext context: Context,
) {
    // stores lives in the companion object, so every instance in the process looks up the same map
    // and gets the same DataStore for the same file path.
    private val store: DataStore<Preferences> = context.preferencesDataStoreFile(STORE_NAME).let { file ->
        // One DataStore per file and process: a second one on the same file would throw.
        stores.getOrPut(file.absolutePath) { PreferenceDataStoreFactory.create { file } }
    }

    // Emits again whenever the DataStore changes. A missing or unreadable stored string emits
    // AppSettings() defaults rather than failing.
    val settings: Flow<AppSettings> = store.data.map { it.toSettings() }

    /** Applies [transform] to the stored settings and writes every field of the result. */
    suspend fun update(transform: (AppSettings) -> AppSettings) {
        // The read and the write happen inside one edit, which DataStore runs one at a time, so
        // two setters called together each see the other's result instead of one overwriting the
        // other. If the stored JSON is unreadable, transform starts from defaults and the write
        // replaces it.
        store.edit { prefs -> prefs.write(transform(prefs.toSettings())) }
    }

    // One snapshot: the first value the settings flow emits.
    suspend fun current(): AppSettings = settings.first()

    suspend fun setThemeMode(mode: ThemeMode) = update { it.copy(themeMode = mode) }
    suspend fun setDynamicColorEnabled(enabled: Boolean) = update { it.copy(dynamicColorEnabled = enabled) }
    // Duplicates are dropped and the days sorted ascending, e.g. [7, 1, 7] is stored as [1, 7].
    suspend fun setDefaultLeadDays(days: List<Int>) = update { it.copy(defaultLeadDays = days.distinct().sorted()) }
    // Clamped to a clock hour: 25 becomes 23 and -1 becomes 0.
    suspend fun setNotificationHour(hour: Int) = update { it.copy(notificationHour = hour.coerceIn(0, 23)) }
    suspend fun setDefaultCadenceDays(days: Int) = update { it.copy(defaultCadenceDays = days) }
    suspend fun setAppLockEnabled(enabled: Boolean) = update { it.copy(appLockEnabled = enabled) }
    suspend fun setHideFromScreenshots(enabled: Boolean) = update { it.copy(hideFromScreenshots = enabled) }
    suspend fun setProximityScreenOff(enabled: Boolean) = update { it.copy(proximityScreenOff = enabled) }
    suspend fun setBlockHiddenCallers(enabled: Boolean) = update { it.copy(blockHiddenCallers = enabled) }
    suspend fun setLastSuccessfulBackupAt(at: Long) = update { it.copy(lastSuccessfulBackupAt = at) }
    suspend fun setBackupNudgeIntervalDays(days: Int) = update { it.copy(backupNudgeIntervalDays = days) }
    suspend fun setLastQuote(date: String, text: String) =
        update { it.copy(lastQuoteDate = date, lastQuoteText = text) }
    suspend fun setHasSeenOnboarding(seen: Boolean) = update { it.copy(hasSeenOnboarding = seen) }
    // The ids are a set, so dismissing the same tooltip twice stores it once.
    suspend fun dismissTooltip(id: String) = update { it.copy(dismissedTooltipIds = it.dismissedTooltipIds + id) }
    suspend fun setQuickReplyMessages(messages: List<String>) = update { it.copy(quickReplyMessages = messages) }

    /** Puts [number] on speed-dial [slot], or clears the slot when [number] is null or blank. */
    suspend fun setSpeedDial(slot: Int, number: String?) = update {
        // Removing a slot that is not set leaves the map unchanged; a number such as "  " counts
        // as blank and clears the slot.
        it.copy(speedDial = if (number.isNullOrBlank()) it.speedDial - slot else it.speedDial + (slot to number))
    }

    suspend fun setAutoBackupEnabled(enabled: Boolean) = update { it.copy(autoBackupEnabled = enabled) }
    suspend fun setAutoBackupFolderUri(uri: String?) = update { it.copy(autoBackupFolderUri = uri) }
    suspend fun setAutoBackupFrequency(frequency: AutoBackupFrequency) =
        update { it.copy(autoBackupFrequency = frequency) }
    // At least one backup is kept: 0 or a negative count is stored as 1.
    suspend fun setAutoBackupKeep(keep: Int) = update { it.copy(autoBackupKeep = keep.coerceAtLeast(1)) }

    /** Records an automatic backup attempt at [at]; [error] is null when it succeeded. */
    suspend fun recordAutoBackupRun(at: Long, error: String?) = update {
        // A success sets lastSuccessfulBackupAt to the run time and clears the last error. A
        // failure stores its message and keeps the earlier success time, e.g. a run at 5000 that
        // fails leaves a success at 3000 in place.
        it.copy(
            autoBackupLastRunAt = at,
            autoBackupLastError = error,
            lastSuccessfulBackupAt = if (error == null) at else it.lastSuccessfulBackupAt,
        )
    }

    private companion object {
        const val STORE_NAME = "settings"
        val stores = ConcurrentHashMap<String, DataStore<Preferences>>()
        val KEY = stringPreferencesKey("app_settings")
    }

    // The whole AppSettings is one JSON object under one key, so a write is atomic.
    private fun Preferences.toSettings(): AppSettings = this[KEY]?.let { runCatching { appSettingsFromJson(JSONObject(it)) }.getOrNull() }
        ?: AppSettings()

    private fun MutablePreferences.write(s: AppSettings) {
        // Replaces the whole stored string, so a field that toJson does not write disappears from
        // storage on the next write.
        this[KEY] = s.toJson().toString()
    }
}

/** AppSettings as JSON (also the form the backup file keeps settings in). */
fun AppSettings.toJson(): JSONObject = this.let { s ->
    JSONObject().apply {
        // Stored as a JSON array of numbers and read back with getInt in appSettingsFromJson.
        put("defaultLeadDays", JSONArray(s.defaultLeadDays))
        put("notificationHour", s.notificationHour)
        put("appLockEnabled", s.appLockEnabled)
        // Enums are stored by constant name. appSettingsFromJson matches on the name, so a renamed
        // constant reads back as the default.
        put("themeMode", s.themeMode.name)
        put("dynamicColorEnabled", s.dynamicColorEnabled)
        put("defaultCadenceDays", s.defaultCadenceDays)
        // putOpt skips a null value and leaves the field absent. appSettingsFromJson then reads it
        // as null and uses the default.
        putOpt("lastSuccessfulBackupAt", s.lastSuccessfulBackupAt)
        put("backupNudgeIntervalDays", s.backupNudgeIntervalDays)
        putOpt("backupNudgeDismissedAt", s.backupNudgeDismissedAt)
        put("userQuotes", JSONArray(s.userQuotes))
        put("lastQuoteDate", s.lastQuoteDate)
        put("lastQuoteText", s.lastQuoteText)
        put("hasSeenOnboarding", s.hasSeenOnboarding)
        put("contactsRationaleShown", s.contactsRationaleShown)
        put("callLogRationaleShown", s.callLogRationaleShown)
        put("cadenceBackfilled", s.cadenceBackfilled)
        put("dismissedTooltipIds", JSONArray(s.dismissedTooltipIds.toList()))
        put("hideFromScreenshots", s.hideFromScreenshots)
        put("proximityScreenOff", s.proximityScreenOff)
        put("blockHiddenCallers", s.blockHiddenCallers)
        put("quickReplyMessages", JSONArray(s.quickReplyMessages))
        // JSON object names must be strings, so slot numbers become keys such as "2"; on read,
        // toInt turns them back into numbers.
        put("speedDial", JSONObject(s.speedDial.mapKeys { it.key.toString() }))
        put("autoBackupEnabled", s.autoBackupEnabled)
        putOpt("autoBackupFolderUri", s.autoBackupFolderUri)
        put("autoBackupFrequency", s.autoBackupFrequency.name)
        put("autoBackupKeep", s.autoBackupKeep)
        putOpt("autoBackupLastRunAt", s.autoBackupLastRunAt)
        putOpt("autoBackupLastError", s.autoBackupLastError)
    }
}

/** Reads [toJson]'s form; a missing field keeps its default. */
fun appSettingsFromJson(o: JSONObject): AppSettings {
    // d supplies each field's default when the JSON lacks it, e.g. an object with only
    // notificationHour keeps every other default.
    val d = AppSettings()
    // Reads a string array, or returns def when the field is missing or is not an array.
    fun strings(name: String, def: List<String>) =
        o.optJSONArray(name)?.let { a -> List(a.length()) { a.getString(it) } } ?: def
    // Inside toSettings, any exception thrown here, such as toInt on a speedDial key "a", makes
    // the whole read fall back to AppSettings().
    return AppSettings(
        defaultLeadDays = o.optJSONArray("defaultLeadDays")?.let { a -> List(a.length()) { a.getInt(it) } }
            ?: d.defaultLeadDays,
        notificationHour = o.optInt("notificationHour", d.notificationHour),
        appLockEnabled = o.optBoolean("appLockEnabled", d.appLockEnabled),
        themeMode = ThemeMode.entries.firstOrNull { it.name == o.optString("themeMode") } ?: d.themeMode,
        dynamicColorEnabled = o.optBoolean("dynamicColorEnabled", d.dynamicColorEnabled),
        defaultCadenceDays = o.optInt("defaultCadenceDays", d.defaultCadenceDays),
        lastSuccessfulBackupAt = o.long("lastSuccessfulBackupAt") ?: d.lastSuccessfulBackupAt,
        backupNudgeIntervalDays = o.optInt("backupNudgeIntervalDays", d.backupNudgeIntervalDays),
        backupNudgeDismissedAt = o.long("backupNudgeDismissedAt") ?: d.backupNudgeDismissedAt,
        userQuotes = strings("userQuotes", d.userQuotes),
        lastQuoteDate = o.optString("lastQuoteDate", d.lastQuoteDate),
        lastQuoteText = o.optString("lastQuoteText", d.lastQuoteText),
        hasSeenOnboarding = o.optBoolean("hasSeenOnboarding", d.hasSeenOnboarding),
        contactsRationaleShown = o.optBoolean("contactsRationaleShown", d.contactsRationaleShown),
        callLogRationaleShown = o.optBoolean("callLogRationaleShown", d.callLogRationaleShown),
        cadenceBackfilled = o.optBoolean("cadenceBackfilled", d.cadenceBackfilled),
        dismissedTooltipIds = strings("dismissedTooltipIds", emptyList()).toSet(),
        hideFromScreenshots = o.optBoolean("hideFromScreenshots", d.hideFromScreenshots),
        proximityScreenOff = o.optBoolean("proximityScreenOff", d.proximityScreenOff),
        blockHiddenCallers = o.optBoolean("blockHiddenCallers", d.blockHiddenCallers),
        quickReplyMessages = strings("quickReplyMessages", d.quickReplyMessages),
        speedDial = o.optJSONObject("speedDial")?.let { m ->
            m.keys().asSequence().associate { it.toInt() to m.getString(it) }
        } ?: d.speedDial,
        autoBackupEnabled = o.optBoolean("autoBackupEnabled", d.autoBackupEnabled),
        autoBackupFolderUri = o.str("autoBackupFolderUri") ?: d.autoBackupFolderUri,
        autoBackupFrequency = AutoBackupFrequency.entries.firstOrNull { it.name == o.optString("autoBackupFrequency") }
            ?: d.autoBackupFrequency,
        autoBackupKeep = o.optInt("autoBackupKeep", d.autoBackupKeep),
        autoBackupLastRunAt = o.long("autoBackupLastRunAt") ?: d.autoBackupLastRunAt,
        autoBackupLastError = o.str("autoBackupLastError") ?: d.autoBackupLastError,
    )
}
