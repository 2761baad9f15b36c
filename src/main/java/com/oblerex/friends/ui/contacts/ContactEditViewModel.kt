/*
 * Edit or create a device contact: "contacts/edit/{contactId}?number={number}" loads the contact,
 * "contacts/new?number={number}" starts empty; a handed-in number is added pre-filled. Save writes
 * the name, the numbers with their types and a picked photo through ContactWriter, and brings a
 * person tracked from this contact up to date.
 */
package com.oblerex.friends.ui.contacts

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.contacts.ContactDetails
import com.oblerex.friends.data.contacts.ContactPhotoProcessor
import com.oblerex.friends.data.contacts.ContactTracker
import com.oblerex.friends.data.contacts.ContactWriter
import com.oblerex.friends.data.contacts.PhoneEntry
import com.oblerex.friends.data.contacts.PhoneType
import com.oblerex.friends.data.contacts.SystemContactsRepository
import com.oblerex.friends.data.contacts.phoneKey
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Form state for ContactEditViewModel. loading starts true and also serves as load()'s run-once
 * flag. isNew is replaced by the view model according to whether a contact id was passed.
 */
data class ContactEditUiState(
    val loading: Boolean = true,
    val isNew: Boolean = true,
    val name: String = "",
    val phones: List<PhoneEntry> = emptyList(),
    val photo: ByteArray? = null,
    val saving: Boolean = false,
    val error: String? = null,
)

@HiltViewModel
class ContactEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val systemContactsRepository: SystemContactsRepository,
    private val contactWriter: ContactWriter,
    private val contactTracker: ContactTracker,
    private val contactPhotoProcessor: ContactPhotoProcessor,
) : ViewModel() {
    /**
     * An id of zero or below counts the same as a missing id and means a new contact, so save()
     * inserts instead of updating.
     */
    private val contactId: Long? = savedStateHandle.get<Long>("contactId")?.takeIf { it > 0 }
    /**
     * A blank number argument counts as no number, so load() adds no extra row for it.
     */
    private val number: String? = savedStateHandle.get<String>("number")?.takeIf { it.isNotBlank() }

    private val _state = MutableStateFlow(ContactEditUiState(isNew = contactId == null))
    val state: StateFlow<ContactEditUiState> = _state.asStateFlow()

    /** Loads the contact (or the empty form) once the screen may read contacts. */
    fun load() {
        // loading turns false only inside the coroutine's update, so once a load has finished,
        // later calls return here at once.
        if (!_state.value.loading) return
        viewModelScope.launch {
            // first() takes one snapshot of the details, so the form does not follow later changes
            // to the contact. With no id, existing is null and the name starts empty.
            val existing = contactId?.let { systemContactsRepository.details(it).first() }
            // Example: the contact has one number, and the handed-in number has the same phoneKey,
            // so nothing is appended. A new contact with no number ends with one blank row to type
            // into.
            val phones = existing?.phoneEntries.orEmpty().let { phones ->
                if (number != null && phones.none { phoneKey(it.number) == phoneKey(number) }) phones + PhoneEntry(number) else phones
            }.ifEmpty { listOf(PhoneEntry("")) }
            // photo is left null here, so it holds only a picture picked on this screen.
            _state.update { it.copy(loading = false, name = existing?.displayName.orEmpty(), phones = phones) }
        }
    }

    fun onNameChange(name: String) = _state.update { it.copy(name = name, error = null) }

    fun onNumberChange(index: Int, number: String) = editPhone(index) { it.copy(number = number) }

    fun onTypeChange(index: Int, type: PhoneType) = editPhone(index) { it.copy(type = type) }

    fun addPhone() = _state.update { it.copy(phones = it.phones + PhoneEntry("")) }

    /**
     * An index outside the list changes nothing. Removing the only row leaves an empty list until
     * addPhone adds one.
     */
    fun removePhone(index: Int) = _state.update { s -> s.copy(phones = s.phones.filterIndexed { i, _ -> i != index }) }

    fun onPhotoPicked(uri: Uri) {
        viewModelScope.launch {
            // The picked image is read and processed on the IO dispatcher. A null result counts as
            // an unreadable picture.
            val bytes = withContext(Dispatchers.IO) { contactPhotoProcessor.process(uri) }
            // A failed pick also clears any photo picked before it, and a good pick clears an
            // earlier error.
            _state.update { it.copy(photo = bytes, error = if (bytes == null) "Couldn't read that picture" else null) }
        }
    }

    /** Writes the contact; [onSaved] runs once it is in the device contacts. */
    fun save(onSaved: () -> Unit) {
        val s = _state.value
        // Example: the rows " 0612 " and "  " become one entry "0612", so blank rows never reach
        // ContactWriter.
        val phones = s.phones.map { it.copy(number = it.number.trim()) }.filter { it.number.isNotEmpty() }
        // With no name typed, the first kept number becomes the display name. With neither, save
        // stops with an error.
        val name = s.name.trim().ifEmpty { phones.firstOrNull()?.number.orEmpty() }
        if (name.isEmpty()) {
            _state.update { it.copy(error = "Enter a name or a number") }
            return
        }
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            val ok = withContext(Dispatchers.IO) {
                // Any exception from the writer or the tracker becomes ok = false instead of
                // escaping the coroutine.
                runCatching {
                    if (contactId == null) {
                        contactWriter.insert(ContactDetails(displayName = name, phoneEntries = phones), s.photo)
                    } else {
                        contactWriter.update(contactId, name, phones, s.photo)
                        // This runs only after update returned normally, and only for an existing
                        // contact. An inserted contact gets no sync here.
                        contactTracker.syncPerson(contactId)
                    }
                }.isSuccess
            }
            // saving is cleared on success and on failure alike. onSaved runs only on success,
            // after this update.
            _state.update { it.copy(saving = false, error = if (ok) null else "Couldn't save the contact") }
            if (ok) onSaved()
        }
    }

    /**
     * Applies change to the row at index only. Any other index leaves the list as it was.
     */
    private fun editPhone(index: Int, change: (PhoneEntry) -> PhoneEntry) =
        _state.update { s -> s.copy(phones = s.phones.mapIndexed { i, p -> if (i == index) change(p) else p }) }
}
