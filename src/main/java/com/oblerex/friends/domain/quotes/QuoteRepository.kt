package com.oblerex.friends.domain.quotes

import android.content.Context
import com.oblerex.friends.data.settings.SettingsRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The user's own quotes (AppSettings.userQuotes) and the day's quote picked from them. The day's
 * quote stays the same for a whole day (AppSettings.lastQuoteDate / lastQuoteText) and moves on
 * to the next quote of the list on a new day; it is null while there are no quotes.
 */
@Singleton
class QuoteRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsRepository: SettingsRepository,
) {
    val userQuotes: Flow<List<String>> = settingsRepository.settings.map { it.userQuotes }.distinctUntilChanged()

    /** Adds [text] (trimmed) unless it is blank or already there. */
    suspend fun addQuote(text: String) {
        val quote = text.trim()
        if (quote.isEmpty()) return
        settingsRepository.update { s ->
            if (quote in s.userQuotes) s else s.copy(userQuotes = s.userQuotes + quote)
        }
    }

    suspend fun removeQuote(text: String) =
        settingsRepository.update { s -> s.copy(userQuotes = s.userQuotes - text) }

    /** The day's quote for [today], picking (and remembering) a new one on the first call of a day. */
    suspend fun todaysQuote(today: LocalDate = LocalDate.now()): Quote? {
        val date = today.toString()
        var picked: String? = null
        settingsRepository.update { s ->
            val quotes = s.userQuotes
            picked = when {
                quotes.isEmpty() -> null
                s.lastQuoteDate == date && s.lastQuoteText in quotes -> s.lastQuoteText
                // Next after the last one shown, so a new day brings a different quote.
                else -> quotes[(quotes.indexOf(s.lastQuoteText) + 1) % quotes.size]
            }
            val text = picked
            if (text == null || (s.lastQuoteDate == date && s.lastQuoteText == text)) s
            else s.copy(lastQuoteDate = date, lastQuoteText = text)
        }
        return picked?.let { Quote(it) }
    }

    /** The day's quote, again whenever the user's quotes change. */
    fun observeTodaysQuote(): Flow<Quote?> = userQuotes.map { todaysQuote() }
}
