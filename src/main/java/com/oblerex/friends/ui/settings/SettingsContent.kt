/*
 * Renders the scrollable settings page as a composable function of the scaffold's inner padding,
 * with rows grouped under appearance, reminders, phone app, security, data and about headers. Each
 * row reads the current AppSettings through the settings State, so changes the view model
 * publishes recompose the labels and switches. A tap takes one of three paths. Toggles call a view
 * model setter with the negated current value. Rows that need a choice set activeDialog or a
 * Boolean MutableState that the caller watches to show a dialog. Navigation and file rows call the
 * supplied callbacks or launchers. The class keeps no state of its own, and every flag it writes
 * belongs to the caller.
 */
package com.oblerex.friends.ui.settings

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Modifier
import com.oblerex.friends.BuildConfig
import com.oblerex.friends.data.settings.AppSettings
import com.oblerex.friends.domain.model.Contact
import com.oblerex.friends.ui.lock.isAppLockAvailable

/**
 * Implements the composable function type itself, so an instance can be passed wherever a
 * (PaddingValues) -> Unit content lambda is expected. All constructor arguments come from the
 * caller. The MutableState fields are only written here and are read by the caller to decide which
 * dialog to show.
 */
@Suppress("BooleanWrapping", "CognitiveComplexMethod")
internal class SettingsContent(
    private val viewModel: SettingsViewModel,
    private val settings: State<AppSettings>,
    private val requestPhoneApp: () -> Unit,
    private val context: Context,
    private val onOpenQuickReplies: () -> Unit,
    private val onOpenSpeedDial: () -> Unit,
    private val onOpenBackup: () -> Unit,
    private val exportContactsLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val onOpenMergeDuplicates: () -> Unit,
    private val withReadCallLog: ((() -> Unit) -> Unit),
    private val exportCallHistoryLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val withWriteCallLog: ((() -> Unit) -> Unit),
    private val importCallHistoryLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val onOpenMyQuotes: () -> Unit,
    private val onReplayOnboarding: () -> Unit,
    private val onOpenAbout: () -> Unit,
    private val showUpdateDialog: MutableState<Boolean>,
    private val activeDialog: MutableState<SettingsDialog?>,
    private val isDefaultDialer: State<Boolean>,
    private val showRestrictedSettingsDialog: MutableState<Boolean>,
    private val showLockUnavailable: MutableState<Boolean>,
    private val showClearCallHistoryConfirm: MutableState<Boolean>,
) : @Composable (PaddingValues) -> Unit {

    /**
     * Reading settings.value and isDefaultDialer.value inside the row lambdas subscribes those
     * rows to changes, so a new AppSettings value or dialer role recomposes the affected text,
     * switches and conditional rows.
     */
    @Suppress("CyclomaticComplexMethod")
    @Composable
    override fun invoke(
        innerPadding: PaddingValues,
    ) {
        // Padding is applied before fillMaxSize and verticalScroll, so the scaffold insets stay
        // outside the scrolled area. rememberScrollState keeps the scroll offset across
        // recompositions, so a toggle does not jump the list back to the top.
        Column(
            Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            // Tapping the card only raises showUpdateDialog and leaves the dialog itself to the
            // caller.
            VersionUpdateCard(
                currentVersion = BuildConfig.VERSION_NAME,
                onOpenUpdate = { showUpdateDialog.value = true },
            )

            SectionHeader("Appearance")
            ListItem(
                headlineContent = {
                    Text("Theme")
                },
                supportingContent = {
                    val themeLabel = AppThemes.THEMES.firstOrNull {
                        // Picks the first theme whose id equals the stored themeId. If no entry in
                        // AppThemes.THEMES matches, the subtitle falls back to "Classic Light"
                        // instead of showing nothing.
                        it.id == settings.value.themeId
                    }?.label ?: "Classic Light"
                    Text(themeLabel)
                },
                modifier = Modifier.clickable {
                    // activeDialog holds a single SettingsDialog value, so opening the theme
                    // picker replaces any other dialog selection and at most one of these dialogs
                    // is active at a time.
                    activeDialog.value = SettingsDialog.THEME
                },
            )

            // Dynamic colour needs API level 31 (Android 12). On older versions the row is not
            // composed at all, so the setting cannot be changed there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The switch ignores the Boolean it receives and negates settings.value instead.
                // The switch and a tap on the row therefore write the same result, based on the
                // stored state.
                ListItem(
                    headlineContent = {
                        Text(
                            "Dynamic colour",
                        )
                    },
                    supportingContent = {
                        Text(
                            if (settings.value.dynamicColorEnabled)
                                "On — adapting to wallpaper"
                            else
                                "Off — using selected theme",
                        )
                    },
                    trailingContent = {
                        Switch(
                            checked = settings
                                .value
                                .dynamicColorEnabled,
                            onCheckedChange = {
                                viewModel
                                    .setDynamicColorEnabled(
                                        !settings
                                            .value
                                            .dynamicColorEnabled
                                    )
                            },
                        )
                    },
                    modifier = Modifier.clickable {
                        // Repeats the switch's toggle, so a tap anywhere on the row flips dynamic
                        // colour as well.
                        viewModel.setDynamicColorEnabled(
                            !settings
                                .value
                                .dynamicColorEnabled
                        )
                    },
                )
            }

            HorizontalDivider()

            SectionHeader("Reminders")
            // The subtitle always starts with "On the day", then lists the non-zero lead days from
            // largest to smallest. For example, [1, 7, 0, 3] is sorted to [7, 3, 1, 0], filtered
            // to [7, 3, 1], and shown as "On the day + 7d + 3d + 1d". An empty list or [0] leaves
            // just "On the day".
            ListItem(
                headlineContent = {
                    Text(
                        "Default lead times",
                    )
                },
                supportingContent = {
                    Text(
                        "On the day" +
                            "${settings.value.defaultLeadDays
                                .sortedDescending()
                                .filter {
                                    it != 0
                                }
                                .joinToString("") {
                                    " + $it" + "d"
                                }}",
                    )
                },
                modifier = Modifier.clickable {
                    // The chosen lead days are edited in the LEAD_DAYS dialog, which the caller
                    // renders from activeDialog.
                    activeDialog.value =
                        SettingsDialog.LEAD_DAYS
                },
            )

            // The stored hour is zero-padded to two digits and the minutes are fixed at zero, so 9
            // shows as "09:00" and 17 as "17:00".
            ListItem(
                headlineContent = {
                    Text("Notification time")
                },
                supportingContent = {
                    Text(
                        "%02d:00".format(
                            settings.value.notificationHour
                        )
                    )
                },
                modifier = Modifier.clickable {
                    activeDialog.value =
                        SettingsDialog.HOUR
                },
            )

            ListItem(
                headlineContent = { Text("Default cadence for new contacts") },
                supportingContent = {
                    Text(
                        when {
                            // The when takes the first branch that matches, so the CADENCE_OFF
                            // comparison must stay above the "<= 0" test, which would otherwise
                            // claim any non-positive sentinel.
                            settings.value.defaultCadenceDays == Contact.CADENCE_OFF ->
                                "Not tracked"
                            // After the CADENCE_OFF check, any other zero or negative value is
                            // labelled as a per-contact cadence.
                            settings.value.defaultCadenceDays <= 0 ->
                                "Own days (per contact)"
                            // Only exactly 1 and 7 get names. Any other positive value is written
                            // out in days, so 14 shows "Every 14 days".
                            settings.value.defaultCadenceDays == 1 -> "Daily"
                            settings.value.defaultCadenceDays == 7 -> "Weekly"
                            else -> "Every ${settings.value.defaultCadenceDays} days"
                        },
                    )
                },
                modifier = Modifier.clickable { activeDialog.value = SettingsDialog.CADENCE },
            )

            HorizontalDivider()
            SectionHeader("Phone app")
            // This row is always shown and always calls requestPhoneApp, whether or not the app
            // already holds the dialer role.
            ListItem(
                headlineContent = {
                    Text("Make this the default phone app")
                },
                supportingContent = {
                    Text(
                        "Required to block calls, get call-log " +
                            "history, and handle incoming calls " +
                            "properly.",
                    )
                },
                modifier = Modifier.clickable { requestPhoneApp() },
            )
            // The next two fallback rows appear only while this app is not the default dialer.
            // Once isDefaultDialer turns true, they drop out on the next recomposition.
            if (!isDefaultDialer.value) {
                ListItem(
                    headlineContent = {
                        Text("Default app settings")
                    },
                    supportingContent = {
                        Text(
                            "Open Android's list of default apps",
                        )
                    },
                    modifier = Modifier.clickable {
                        // runCatching discards any exception from startActivity, such as when no
                        // activity resolves the intent, so the tap does nothing instead of
                        // crashing the screen.
                        runCatching {
                            context.startActivity(
                                viewModel
                                    .makeDefaultAppsSettingsIntent()
                            )
                        }
                    },
                )
                ListItem(
                    headlineContent = {
                        Text(
                            "Allow restricted settings",
                        )
                    },
                    supportingContent = {
                        Text(
                            "Stops 'restricted setting' errors " +
                                "from blocking defaults on " +
                                "Android 13+",
                        )
                    },
                    modifier = Modifier.clickable {
                        // Only raises the flag. The caller shows the restricted settings
                        // explanation.
                        showRestrictedSettingsDialog.value =
                            true
                    },
                )
            }
            ListItem(
                headlineContent = {
                    Text(
                        "Blocked numbers",
                    )
                },
                supportingContent = {
                    Text(
                        "View and restore numbers you blocked",
                    )
                },
                modifier = Modifier.clickable {
                    // Opening the blocked numbers list is delegated to openBlockedNumbers with the
                    // captured Context. No view model state is involved.
                    openBlockedNumbers(context)
                },
            )
            // Uses the same toggle pattern as dynamic colour: the switch and the row both write
            // the negation of the stored blockHiddenCallers value.
            ListItem(
                headlineContent = { Text("Block hidden caller numbers") },
                supportingContent = {
                    Text("Stop calls with no caller ID")
                },
                trailingContent = {
                    Switch(
                        checked = settings.value.blockHiddenCallers,
                        onCheckedChange = {
                            viewModel.setBlockHiddenCallers(
                                !settings.value.blockHiddenCallers,
                            )
                        },
                    )
                },
                modifier = Modifier.clickable {
                    viewModel.setBlockHiddenCallers(
                        !settings.value.blockHiddenCallers,
                    )
                },
            )
            // The proximity option uses the same pattern: the switch callback ignores its argument
            // and both paths negate the stored value.
            ListItem(
                headlineContent = { Text("Turn off screen near face") },
                supportingContent = {
                    Text("Avoids accidental touches on a call")
                },
                trailingContent = {
                    Switch(
                        checked = settings.value.proximityScreenOff,
                        onCheckedChange = {
                            viewModel.setProximityScreenOff(
                                !settings.value.proximityScreenOff,
                            )
                        },
                    )
                },
                modifier = Modifier.clickable {
                    viewModel.setProximityScreenOff(
                        !settings.value.proximityScreenOff,
                    )
                },
            )
            // These two rows only navigate through the caller's callbacks and read no settings.
            ListItem(
                headlineContent = { Text("Quick reply templates") },
                supportingContent = {
                    Text("Edit messages for declined calls")
                },
                modifier = Modifier.clickable { onOpenQuickReplies() },
            )
            ListItem(
                headlineContent = { Text("Speed dial & shortcuts") },
                supportingContent = {
                    Text("Home-screen shortcuts and direct-call widgets")
                },
                modifier = Modifier.clickable { onOpenSpeedDial() },
            )

            HorizontalDivider()
            SectionHeader("Security")
            ListItem(
                headlineContent = {
                    Text("Lock app")
                },
                supportingContent = {
                    Text("Ask for fingerprint, face " +
                        "or PIN when opening Friends.",
                    )
                },
                trailingContent = {
                    Switch(
                        checked = settings.value.appLockEnabled,
                        onCheckedChange = {
                            val turningOn = !settings.value.appLockEnabled
                            if (turningOn && !isAppLockAvailable(context)) {
                                // In this branch the view model is not called, so the lock stays
                                // off and only the unavailable notice is raised.
                                showLockUnavailable.value = true
                            } else {
                                viewModel.setAppLockEnabled(turningOn)
                            }
                        },
                    )
                },
                modifier = Modifier.clickable {
                    // Enabling the lock is refused when isAppLockAvailable reports false, and the
                    // unavailable notice is shown instead. Disabling never checks availability, so
                    // the lock can always be turned off. The switch handler above repeats this
                    // logic, so the two must be changed together.
                    val turningOn = !settings.value.appLockEnabled
                    if (turningOn && !isAppLockAvailable(context)) {
                        showLockUnavailable.value = true
                    } else {
                        viewModel.setAppLockEnabled(turningOn)
                    }
                },
            )
            // The screenshot protection toggle writes the negated stored value from both the
            // switch and a tap on the row, like the other toggles.
            ListItem(
                headlineContent = {
                    Text("Hide from screenshots & recents")
                },
                supportingContent = {
                    Text("Block screenshots and screen " +
                        "recording, and keep the app blank " +
                        "in the task switcher.",
                    )
                },
                trailingContent = {
                    Switch(
                        checked = settings.value.hideFromScreenshots,
                        onCheckedChange = {
                            viewModel.setHideFromScreenshots(
                                !settings.value.hideFromScreenshots
                            )
                        },
                    )
                },
                modifier = Modifier.clickable {
                    viewModel.setHideFromScreenshots(
                        !settings.value.hideFromScreenshots
                    )
                },
            )

            HorizontalDivider()
            SectionHeader("Data")
            ListItem(
                headlineContent = {
                    Text("Cloud backup")
                },
                supportingContent = {
                    Text("Back up to Google Drive")
                },
                modifier = Modifier.clickable { onOpenBackup() },
            )
            // The interval is printed as stored, so a value of 7 reads "Remind me to back up every
            // 7 days". It is changed through the BACKUP_NUDGE dialog.
            ListItem(
                headlineContent = {
                    Text("Backup reminder")
                },
                supportingContent = {
                    Text(
                        "Remind me to back up every " +
                            "${settings.value
                                .backupNudgeIntervalDays}" +
                            " days"
                    )
                },
                modifier = Modifier.clickable {
                    activeDialog.value =
                        SettingsDialog.BACKUP_NUDGE
                },
            )
            ListItem(
                headlineContent = {
                    Text("Export contacts")
                },
                supportingContent = {
                    Text(
                        "Download a backup file",
                    )
                },
                modifier = Modifier.clickable {
                    // The launcher is started with the view model's suggested file name. The
                    // chosen Uri, or null if the user cancels, goes to the result callback
                    // registered with exportContactsLauncher by the caller.
                    exportContactsLauncher.launch(
                        viewModel
                            .defaultExportFileName()
                    )
                },
            )
            ListItem(
                headlineContent = {
                    Text("Import contacts")
                },
                supportingContent = {
                    Text(
                        "Restore contacts from a backup TXT. " +
                            "Existing numbers are skipped.",
                    )
                },
                modifier = Modifier.clickable {
                    // Import does not open a file picker directly. It first selects the
                    // IMPORT_BACKUP_WARN dialog, so the caller controls whether and when the
                    // picker is launched.
                    activeDialog.value =
                        SettingsDialog
                            .IMPORT_BACKUP_WARN
                },
            )
            ListItem(
                headlineContent = { Text("Merge duplicate contacts") },
                supportingContent = {
                    Text("Combine duplicate entries that matched together")
                },
                modifier = Modifier.clickable { onOpenMergeDuplicates() },
            )
            // Call history backup and restore use CSV files; each is gated
            // on the matching call-log permission.
            ListItem(
                headlineContent = { Text("Backup call history") },
                supportingContent = {
                    Text(
                        "Save outgoing, incoming, missed and blocked " +
                            "calls to a CSV file",
                    )
                },
                modifier = Modifier.clickable {
                    // The picker launch is wrapped in a block handed to withReadCallLog, so the
                    // file picker opens only when that wrapper runs the block. This ties the
                    // export to read access on the call log.
                    withReadCallLog {
                        exportCallHistoryLauncher
                            .launch(viewModel.defaultCallHistoryFileName())
                    }
                },
            )
            ListItem(
                headlineContent = { Text("Restore call history") },
                supportingContent = {
                    Text(
                        "Import calls from a CSV backup. " +
                            "Pick a backup from the same backup folder",
                    )
                },
                modifier = Modifier.clickable {
                    withWriteCallLog {
                        importCallHistoryLauncher.launch(
                            arrayOf(
                                "text/csv",
                                "text/comma-separated-values",
                                "text/plain",
                                "*/*",
                            ),
                        )
                    }
                },
            )
            ListItem(
                headlineContent = { Text("Delete all call history") },
                supportingContent = {
                    Text(
                        "Permanently remove every call Friends can see " +
                            "from the system log. Make a backup first — " +
                            "this cannot be undone.",
                    )
                },
                modifier = Modifier.clickable {
                    // Nothing is deleted here. The row only raises the confirmation flag, and the
                    // caller performs the deletion once it is confirmed.
                    showClearCallHistoryConfirm.value = true
                },
            )

            HorizontalDivider()
            SectionHeader("About & more")
            ListItem(
                headlineContent = { Text("My Quotes") },
                supportingContent = {
                    Text("Your quotes and custom reminder sounds")
                },
                modifier = Modifier.clickable { onOpenMyQuotes() },
            )
            // Replaying the welcome guide is left entirely to the caller's callback. No settings
            // are changed from this row.
            ListItem(
                headlineContent = { Text("Replay welcome guide") },
                supportingContent = { Text("Show the first-launch setup again") },
                modifier = Modifier.clickable { onReplayOnboarding() },
            )
            // The about screen is reached only through onOpenAbout.
            ListItem(
                headlineContent = { Text("About Friends") },
                supportingContent = {
                    Text("Version, credits and build info")
                },
                modifier = Modifier.clickable { onOpenAbout() },
            )
        }
    }
}
