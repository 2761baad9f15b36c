/*
 * Supplies the onboarding screens with the day's quote and with the phone-app role state and
 * intents, all of which come from DialerRoleManager. isPhoneApp is read once at construction and
 * refreshed only by checkPhoneApp, which the UI calls after a role request and before asking for
 * permissions.
 */
package com.oblerex.friends.ui.onboarding

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.domain.quotes.Quote
import com.oblerex.friends.domain.quotes.QuoteRepository
import com.oblerex.friends.role.DialerRoleManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

/** The welcome guide: the day's quote for its slides and the phone-app request on the permissions slide. */
@HiltViewModel
class OnboardingViewModel @Inject constructor(
    quoteRepository: QuoteRepository,
    private val dialerRoleManager: DialerRoleManager,
) : ViewModel() {
    /**
     * Null until the repository's first emission. Eager sharing starts loading as soon as the view
     * model is created.
     */
    val quote: StateFlow<Quote?> =
        quoteRepository.observeTodaysQuote().stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _isPhoneApp = MutableStateFlow(dialerRoleManager.isDefaultDialer())
    val isPhoneApp: StateFlow<Boolean> = _isPhoneApp.asStateFlow()

    /**
     * Returns the fresh role state and also stores it in isPhoneApp, so the button visibility
     * follows.
     */
    fun checkPhoneApp(): Boolean = dialerRoleManager.isDefaultDialer().also { _isPhoneApp.value = it }

    fun canBecomePhoneApp(): Boolean = dialerRoleManager.isRoleAvailable()

    fun makeAcquireRoleIntent(): Intent = dialerRoleManager.makeAcquireRoleIntent()
    fun makeAppInfoIntent(): Intent = dialerRoleManager.makeAppInfoIntent()
    fun makeDefaultAppsSettingsIntent(): Intent = dialerRoleManager.makeDefaultAppsSettingsIntent()
}
