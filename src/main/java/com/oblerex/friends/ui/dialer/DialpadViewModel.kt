/*
 * State of the dialpad: the typed input (optionally prefilled from the route's "number"), the
 * contacts matching it, any place error and the speed-dial numbers. A contact matches when one of
 * its numbers contains the typed digits, or when the typed digits spell the start of its name on
 * the keypad letters (2 = ABC ... 9 = WXYZ).
 */
package com.oblerex.friends.ui.dialer

import android.telecom.PhoneAccountHandle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.contacts.DeviceContact
import com.oblerex.friends.data.contacts.SystemContactsRepository
import com.oblerex.friends.data.db.dao.PersonDao
import com.oblerex.friends.data.dialer.CallPlacer
import com.oblerex.friends.data.dialer.DialCodes
import com.oblerex.friends.data.settings.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

data class DialpadUiState(
    val input: String = "",
    val suggestions: List<DialpadMatch> = emptyList(),
    val placeError: String? = null,
)

/** A contact matching the typed input; [matchedNumber] is blank when only the name matched and it has no number. */
data class DialpadMatch(
    val contactId: Long,
    val displayName: String,
    val matchedNumber: String,
    val isTracked: Boolean,
    val photoRelativePath: String?,
    val photoUri: String?,
)

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class DialpadViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val systemContactsRepository: SystemContactsRepository,
    private val personDao: PersonDao,
    private val callPlacer: CallPlacer,
    private val settingsRepository: SettingsRepository,
) : ViewModel() {
    private val input = MutableStateFlow(
        savedStateHandle.get<String>("number").orEmpty().filter { it.isDigit() || it in "+*#" },
    )
    private val contactsAllowed = MutableStateFlow(false)
    private val placeError = MutableStateFlow<String?>(null)
    private val contacts = contactsAllowed.flatMapLatest { if (it) systemContactsRepository.contacts else flowOf(emptyList()) }

    val state: StateFlow<DialpadUiState> = combine(input, contacts, personDao.observeAll(), placeError) { input, contacts, people, error ->
        val tracked = people.mapNotNull { p -> p.contactLookupKey?.let { it to p } }.toMap()
        DialpadUiState(input, dialpadMatches(input, contacts).map { (c, number) ->
            val person = tracked[c.lookupKey]
            DialpadMatch(c.id, c.displayName, number, person != null, person?.photoRelativePath, c.photoUri)
        }, error)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DialpadUiState(input.value))

    private val _speedDial = MutableStateFlow<Map<Int, String>>(emptyMap())
    val speedDial: StateFlow<Map<Int, String>> = _speedDial.asStateFlow()

    init {
        viewModelScope.launch { settingsRepository.settings.collect(SpeedDialMapCollector(_speedDial)) }
    }

    fun callCapableAccounts(): List<CallPlacer.SimAccount> = callPlacer.callCapableAccounts()

    fun needsSimChoice(): Boolean = callPlacer.needsSimChoice()

    /** The screen reports NO_PERMISSION itself; other failures become [DialpadUiState.placeError]. */
    fun place(number: String, account: PhoneAccountHandle?): CallPlacer.PlaceResult {
        val result = callPlacer.place(number, account)
        if (result == CallPlacer.PlaceResult.ERROR) placeError.value = placeErrorMessage(result, number)
        return result
    }

    fun sendServiceCode(code: String): CallPlacer.CodeResult = callPlacer.sendServiceCode(code)

    fun onContactsPermissionState(granted: Boolean) {
        contactsAllowed.value = granted
    }

    fun dismissPlaceError() {
        placeError.value = null
    }

    fun onDigit(c: Char) {
        input.value += c
    }

    fun onBackspace() {
        input.value = input.value.dropLast(1)
    }

    fun onClearInput() {
        input.value = ""
    }

    fun onPaste(number: String) {
        input.value = number
    }

    fun setSpeedDial(digit: Int, number: String) {
        viewModelScope.launch { settingsRepository.setSpeedDial(digit, number) }
    }
}

private val KEYPAD = mapOf(
    '2' to "abc", '3' to "def", '4' to "ghi", '5' to "jkl", '6' to "mno", '7' to "pqrs", '8' to "tuv", '9' to "wxyz",
)

private fun Char.keypadDigit(): Char? = lowercaseChar().let { c -> if (c.isDigit()) c else KEYPAD.entries.firstOrNull { c in it.value }?.key }

/**
 * Contacts matching the typed [input], each with the number that matched (or its first number when
 * the name matched). Dial codes and empty input match nothing.
 */
internal fun dialpadMatches(input: String, contacts: List<DeviceContact>): List<Pair<DeviceContact, String>> {
    val digits = input.filter { it.isDigit() }
    if (digits.isEmpty() || DialCodes.isCode(input)) return emptyList()
    return contacts.mapNotNull { c ->
        val byNumber = c.phoneNumbers.firstOrNull { it.filter(Char::isDigit).contains(digits) }
        val byName = c.displayName.split(' ').any { word ->
            word.mapNotNull { it.keypadDigit() }.joinToString("").startsWith(digits)
        }
        when {
            byNumber != null -> c to byNumber
            byName -> c to c.phoneNumbers.firstOrNull().orEmpty()
            else -> null
        }
    }
}
