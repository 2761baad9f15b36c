package com.oblerex.friends.data.settings

import com.oblerex.friends.data.backup.AutoBackupFrequency
import com.oblerex.friends.domain.model.ThemeMode

/**
 * User-configurable app settings, with their default values.
 */
data class AppSettings(
    val defaultLeadDays: List<Int> = listOf(7),
    val notificationHour: Int = 9,
    /** When true, the app asks for device authentication. */
    val appLockEnabled: Boolean = false,
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val dynamicColorEnabled: Boolean = true,
    /** Default cadence applied to newly-flagged contacts. */
    val defaultCadenceDays: Int = 30,
    /** Wall-clock millis of the most recent successful backup. Null until first one. */
    val lastSuccessfulBackupAt: Long? = null,
    /** How long a backup may be missing before the in-app nudge appears. */
    val backupNudgeIntervalDays: Int = 30,
    /** Wall-clock millis when the user dismissed the nudge. */
    val backupNudgeDismissedAt: Long? = null,
    /** User-added quotes. */
    val userQuotes: List<String> = emptyList(),
    /** Date of the most recently shown quote. */
    val lastQuoteDate: String = "",
    /** Last quote text that was shown, paired with [lastQuoteDate]. */
    val lastQuoteText: String = "",
    /** True after the user has finished the first-run onboarding flow. */
    val hasSeenOnboarding: Boolean = false,
    /** True after the contacts import pre-prompt has been shown. */
    val contactsRationaleShown: Boolean = false,
    /** Call Log import pre-prompt counterpart to [contactsRationaleShown]. */
    val callLogRationaleShown: Boolean = false,
    /** Set true once the cadence backfill has run. */
    val cadenceBackfilled: Boolean = false,
    /** IDs of tooltips the user has dismissed. */
    val dismissedTooltipIds: Set<String> = emptySet(),
    /** When true, the UI is excluded from screenshots and the recents thumbnail. Off by default. */
    val hideFromScreenshots: Boolean = false,
    /** Whether the proximity sensor turns the screen off. On by default. */
    val proximityScreenOff: Boolean = true,
    /** Whether hidden callers are blocked. Off by default. */
    val blockHiddenCallers: Boolean = false,
    /** Editable canned reply messages. */
    val quickReplyMessages: List<String> = DEFAULT_QUICK_REPLIES,
    /** Speed-dial shortcuts: slot number to phone number. */
    val speedDial: Map<Int, String> = emptyMap(),
    /** Off by default. When true, automatic backups run to the chosen folder. */
    val autoBackupEnabled: Boolean = false,
    /** SAF tree URI of the chosen backup folder, stored as the raw `String`. */
    val autoBackupFolderUri: String? = null,
    val autoBackupFrequency: AutoBackupFrequency = AutoBackupFrequency.DEFAULT,
    val autoBackupKeep: Int = 5,
    val autoBackupLastRunAt: Long? = null,
    /** Last error from the automatic backup, if any. */
    val autoBackupLastError: String? = null,
) {
    /** The theme the settings page shows and picks (AppThemes ids): [themeMode]'s name. */
    val themeId: String get() = themeMode.name
}
