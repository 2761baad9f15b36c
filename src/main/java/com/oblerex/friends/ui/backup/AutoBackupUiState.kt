package com.oblerex.friends.ui.backup

import com.oblerex.friends.data.backup.AutoBackupFrequency

/**
 * UI-friendly snapshot of the auto-backup status.
 */
data class AutoBackupUiState(
    val enabled: Boolean = false,
    val folderLabel: String? = null,
    val frequency: AutoBackupFrequency = AutoBackupFrequency.DEFAULT,
    val keep: Int = 5,
    val lastSuccessAt: Long? = null,
    val lastAttemptAt: Long? = null,
    val lastError: String? = null,
    val running: Boolean = false,
)
