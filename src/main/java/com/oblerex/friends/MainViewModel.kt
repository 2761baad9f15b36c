package com.oblerex.friends

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.repository.PeopleRepository
import com.oblerex.friends.data.settings.AppSettings
import com.oblerex.friends.data.settings.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The settings the whole app shows itself by; null until they are first read. */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    peopleRepository: PeopleRepository,
) : ViewModel() {
    val settings: StateFlow<AppSettings?> =
        settingsRepository.settings.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The welcome guide is done: from now on the app opens on People. */
    fun finishOnboarding() {
        viewModelScope.launch { settingsRepository.setHasSeenOnboarding(true) }
    }
}
