package com.oblerex.friends.data.dialer

import android.content.Context
import android.telecom.PhoneAccountHandle
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Remembers which SIM was used for calls to a number, so that number can be placed on that SIM
 * again without asking.
 *
 * Backed by a Preferences DataStore. Exposes a synchronous-read snapshot ([simFor]) for the dial
 * path and a [remember] write that never blocks the caller.
 */
@Singleton
class SimMemory @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * SupervisorJob keeps one failed DataStore write from cancelling the scope, so later remember
     * and forget calls still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Raw key -> encoded SIM snapshot, collected once and shared for synchronous lookups. */
    val choices: StateFlow<Map<String, String>> =
        context.simMemoryDataStore.data
            .map { prefs -> prefs.asMap().entries.associate { it.key.name to it.value.toString() } }
            .stateIn(scope, SharingStarted.Eagerly, emptyMap())

    /**
     * The SIM last used for calls to [number], if still present in [available], else null.
     *
     * A remembered handle that is no longer in the supplied available list returns null rather
     * than being used blindly.
     */
    fun simFor(number: String, available: List<PhoneAccountHandle>): PhoneAccountHandle? {
        // Uses the same key as remember, so differently formatted forms of one number share an
        // entry.
        val key = SimMemoryKeys.numberKey(number) ?: return null
        // Until DataStore's first load reaches choices, the map is empty and every lookup returns
        // null.
        val encoded = choices.value[key] ?: return null
        val handle = SimMemoryKeys.decode(encoded) ?: return null
        // A handle whose SIM is gone is not in available and yields null.
        return handle.takeIf { it in available }
    }

    /** Records that a call to [number] was made on [handle]. Never blocks the caller. */
    fun remember(number: String, handle: PhoneAccountHandle) {
        val key = SimMemoryKeys.numberKey(number) ?: return
        // The write runs later on IO, so a simFor call just after may still see the old value.
        scope.launch {
            context.simMemoryDataStore.edit { prefs ->
                prefs[stringPreferencesKey(key)] = SimMemoryKeys.encode(handle)
            }
        }
    }

    /** Forgets the remembered SIM for one [number]. Never blocks the caller. */
    fun forget(number: String) {
        val key = SimMemoryKeys.numberKey(number) ?: return
        scope.launch {
            context.simMemoryDataStore.edit { prefs ->
                prefs.remove(stringPreferencesKey(key))
            }
        }
    }
}

/** Process-wide DataStore instance for SIM memory. */
private val Context.simMemoryDataStore by preferencesDataStore(name = "sim_memory")
