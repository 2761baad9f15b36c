package com.oblerex.friends.data.backup

/** How often the automatic backup runs. */
enum class AutoBackupFrequency(val label: String, val days: Int) {
    DAILY("Daily", 1),
    WEEKLY("Weekly", 7),
    MONTHLY("Monthly", 30),
    ;

    companion object {
        val DEFAULT = WEEKLY
    }
}
