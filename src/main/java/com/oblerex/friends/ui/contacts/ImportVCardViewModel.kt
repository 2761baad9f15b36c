/*
 * Imports the vCard file the app was asked to open ("contacts/import-vcard?uri={uri}") into the
 * device contacts through VCardImporter, and reports how many contacts came in or why none did.
 */
package com.oblerex.friends.ui.contacts

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.contacts.VCardImportResult
import com.oblerex.friends.data.contacts.VCardImporter
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Ready leads to Importing, then to Done or Failed. NoFile is set only at start when there is no
 * file, and nothing leads out of it.
 */
sealed interface ImportVCardUiState {
    data object Ready : ImportVCardUiState
    data object NoFile : ImportVCardUiState
    data object Importing : ImportVCardUiState
    data class Done(val result: VCardImportResult) : ImportVCardUiState
    data class Failed(val message: String) : ImportVCardUiState
}

@HiltViewModel
class ImportVCardViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val vCardImporter: VCardImporter,
) : ViewModel() {
    /**
     * A missing or blank argument means no file. Uri.parse does not check the string, so any other
     * value counts as a file.
     */
    private val uri: Uri? = savedStateHandle.get<String>("uri")?.takeIf { it.isNotBlank() }?.let(Uri::parse)

    private val _state = MutableStateFlow<ImportVCardUiState>(if (uri == null) ImportVCardUiState.NoFile else ImportVCardUiState.Ready)
    val state: StateFlow<ImportVCardUiState> = _state.asStateFlow()

    /**
     * This runs at most once per view model. It starts only from Ready, which nothing returns to,
     * so there is no retry after Failed.
     */
    fun import() {
        val file = uri ?: return
        if (_state.value != ImportVCardUiState.Ready) return
        _state.value = ImportVCardUiState.Importing
        viewModelScope.launch {
            // runCatching turns any exception from the importer into Failed. It uses the
            // exception's message, or a fallback when the message is null.
            _state.value = runCatching { vCardImporter.import(file) }.fold(
                onSuccess = { ImportVCardUiState.Done(it) },
                onFailure = { ImportVCardUiState.Failed(it.message ?: "Couldn't read this file") },
            )
        }
    }
}
