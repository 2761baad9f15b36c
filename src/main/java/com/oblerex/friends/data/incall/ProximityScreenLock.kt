/*
 * Owns one app-wide proximity screen-off wake-lock, applies ProximityPolicy actions to it and
 * publishes the result as a Status flow. Callers get an action from ProximityPolicy.decide and
 * pass it to update. Because update is synchronized, concurrent updates are applied and published
 * one at a time. The lock is created once, at construction, so isSupported never changes
 * afterwards.
 */
package com.oblerex.friends.data.incall

import android.content.Context
import android.os.PowerManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The screen-off-near-ear wake-lock: [PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK]. While it is
 * held, the system turns the display off when the proximity sensor reports an object near it.
 *
 * Not reference-counted, so a single release frees the lock even if it was acquired more than
 * once.
 */
@Singleton
class ProximityScreenLock @Inject constructor(@ApplicationContext context: Context) {

    /**
     * `null` on handsets that don't report the proximity-screen-off wake-lock level (they return
     * `false` from [PowerManager.isWakeLockLevelSupported]).
     */
    private val wakeLock: PowerManager.WakeLock? = context.getSystemService(PowerManager::class.java)
        ?.takeIf { it.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK) }
        ?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG)
        ?.apply { setReferenceCounted(false) }

    /** Whether the wake-lock level that makes this work exists on this device. */
    val isSupported: Boolean get() = wakeLock != null

    /** Whether the lock itself is currently held. */
    val isHeld: Boolean get() = wakeLock?.isHeld == true

    /**
     * The proximity lock's externally visible state, published by [update].
     *
     * @property supported the device reports the proximity-screen-off wake-lock level at all.
     * @property held whether the lock was held right after the most recent [update].
     * @property lastAction the policy verdict the most recent [update] executed; `null` before
     *   the first [update].
     * @property error the simple class name of the exception thrown by the [PowerManager] calls
     *   in the most recent [update]; cleared by the next clean [update].
     */
    data class Status(
        val supported: Boolean,
        val held: Boolean,
        val lastAction: ProximityPolicy.Action?,
        val error: String? = null,
    )

    /**
     * Property initialisers run in declaration order, so wakeLock is already set when isSupported
     * is read here. The initial status has held = false and no action.
     */
    private val _status = MutableStateFlow(Status(supported = isSupported, held = false, lastAction = null))

    /** See [Status]. */
    val status: StateFlow<Status> = _status.asStateFlow()

    /**
     * Brings the lock in line with [action] — acquiring on [ProximityPolicy.Action.HOLD] if not
     * already held, releasing once the sensor reports clear on
     * [ProximityPolicy.Action.RELEASE_WHEN_CLEAR], and releasing at once on
     * [ProximityPolicy.Action.RELEASE_NOW].
     */
    @Synchronized
    fun update(action: ProximityPolicy.Action) {
        /**
         * This is reset on every call, which is how a clean update clears an error left by an
         * earlier one.
         */
        var error: String? = null
        /**
         * On unsupported devices this block is skipped, but a Status with supported = false and
         * held = false is still published for the action.
         */
        wakeLock?.let { lock ->
            // The PowerManager calls can throw; record the exception's name instead of
            // propagating it.
            try {
                when (action) {
                    // The isHeld guards turn a repeated action into a no-op. For example, two HOLD
                    // updates in a row acquire the lock only once.
                    ProximityPolicy.Action.HOLD -> if (!lock.isHeld) lock.acquire()
                    // The flag asks the system to defer the release until the proximity sensor
                    // stops reporting a near object, so the screen is not lit while the phone is
                    // still at the ear.
                    ProximityPolicy.Action.RELEASE_WHEN_CLEAR -> if (lock.isHeld) lock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
                    ProximityPolicy.Action.RELEASE_NOW -> if (lock.isHeld) lock.release()
                }
            } catch (e: RuntimeException) {
                // Only RuntimeException and its subclasses are caught here. The status keeps just
                // the class name, such as SecurityException.
                error = e.javaClass.simpleName
            }
        }
        _status.value = Status(
            supported = wakeLock != null,
            // Read after the branch: post-acquire for HOLD, post-release for the RELEASE_*
            // actions — a failed acquire() doesn't claim to hold.
            held = wakeLock?.isHeld == true,
            lastAction = action,
            error = error,
        )
    }

    private companion object {
        /**
         * The tag given to newWakeLock to label this lock.
         */
        const val TAG = "Bondwidth:InCallProximity"
    }
}
