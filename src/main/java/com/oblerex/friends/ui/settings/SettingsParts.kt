package com.oblerex.friends.ui.settings

import android.content.Context
import android.telecom.TelecomManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.oblerex.friends.domain.model.ThemeMode

/** The dialogs the settings page can open, one at a time. */
enum class SettingsDialog { THEME, LEAD_DAYS, HOUR, CADENCE, BACKUP_NUDGE, IMPORT_BACKUP_WARN }

/** A theme the user can pick; its id is what AppSettings.themeId holds. */
data class AppTheme(val mode: ThemeMode, val label: String) {
    val id: String get() = mode.name
}

object AppThemes {
    val THEMES = listOf(
        AppTheme(ThemeMode.SYSTEM, "Follow system"),
        AppTheme(ThemeMode.LIGHT, "Classic Light"),
        AppTheme(ThemeMode.DARK, "Classic Dark"),
    )
}

@Composable
fun SectionHeader(title: String) {
    Text(
        title,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp),
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.SemiBold,
    )
}

/** Shows the installed version; a tap asks the caller to show the update dialog. */
@Composable
fun VersionUpdateCard(currentVersion: String, onOpenUpdate: () -> Unit) {
    Card(
        Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clickable(onClick = onOpenUpdate),
    ) {
        Column(Modifier.padding(16.dp)) {
            Text("Bondwidth $currentVersion", style = MaterialTheme.typography.titleMedium)
            Text("Tap to check for updates", style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** Opens Android's own list of blocked numbers (only the phone app may show it). */
fun openBlockedNumbers(context: Context) {
    runCatching {
        val telecom = context.getSystemService(TelecomManager::class.java)
        context.startActivity(telecom.createManageBlockedNumbersIntent())
    }
}
