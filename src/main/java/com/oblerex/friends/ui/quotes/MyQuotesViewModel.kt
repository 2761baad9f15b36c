/*
 * Wraps QuoteRepository for the quotes screen. userQuotes is held as an eagerly started StateFlow
 * that begins as an empty list. add and delete launch the repository calls in viewModelScope
 * without waiting for them, and those calls are cancelled if the view model is cleared.
 */
package com.oblerex.friends.ui.quotes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.domain.quotes.QuoteRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The user's own quotes, which the day's quote is picked from. */
@HiltViewModel
class MyQuotesViewModel @Inject constructor(
    private val quoteRepository: QuoteRepository,
) : ViewModel() {
    val quotes: StateFlow<List<String>> =
        quoteRepository.userQuotes.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun add(text: String) {
        viewModelScope.launch { quoteRepository.addQuote(text) }
    }

    fun delete(text: String) {
        viewModelScope.launch { quoteRepository.removeQuote(text) }
    }
}
