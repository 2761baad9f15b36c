package com.oblerex.friends.data.incall

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Rings for an incoming call, as the default phone app must do itself: the ringtone in normal
 * ringer mode, vibration in normal and vibrate mode, nothing in silent mode.
 */
@Singleton
class Ringer @Inject constructor(@ApplicationContext private val context: Context) {

    private var ringtone: Ringtone? = null

    @Suppress("DEPRECATION")
    private val vibrator: Vibrator? = context.getSystemService(Vibrator::class.java)

    /** Whether [start] is ringing or vibrating right now. */
    var isRinging: Boolean = false
        private set

    @Synchronized
    fun start() {
        if (isRinging) return
        val mode = context.getSystemService(AudioManager::class.java)?.ringerMode ?: AudioManager.RINGER_MODE_NORMAL
        if (mode == AudioManager.RINGER_MODE_SILENT) return
        isRinging = true
        if (mode == AudioManager.RINGER_MODE_NORMAL) {
            // Ringtone playback can fail (no ringtone set, no audio service); vibration still runs.
            ringtone = runCatching {
                val uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
                    ?: Settings.System.DEFAULT_RINGTONE_URI
                RingtoneManager.getRingtone(context, uri)?.apply {
                    audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) isLooping = true
                    play()
                }
            }.getOrNull()
        }
        vibrator?.takeIf { it.hasVibrator() }?.vibrate(VibrationEffect.createWaveform(PATTERN, 0))
    }

    @Synchronized
    fun stop() {
        if (!isRinging) return
        isRinging = false
        runCatching { ringtone?.stop() }
        ringtone = null
        vibrator?.cancel()
    }

    private companion object {
        /** Off, on, off, on (ms), repeated from the start. */
        val PATTERN = longArrayOf(0, 1_000, 1_000, 1_000)
    }
}
