/*
 * Checks the daily quote through the app's real repositories. There is no quote while none are
 * stored. The same quote comes back for repeated requests on one day and a different one on the
 * next day. The last chosen day is saved in settings as an ISO date.
 */
package com.oblerex.friends.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.oblerex.friends.FriendsApplication_HiltComponents
import dagger.hilt.internal.GeneratedComponentManager
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuoteRepositoryTest {
    private val app = (ApplicationProvider.getApplicationContext<Context>() as GeneratedComponentManager<*>)
        .generatedComponent() as FriendsApplication_HiltComponents.SingletonC

    @Test
    fun daysQuoteIsNullWithoutQuotesAndChangesOncePerDay() = runBlocking {
        val quotes = app.quoteRepository()
        val day = LocalDate.of(2024, 3, 1)
        // With nothing added yet, the result is null rather than a default quote.
        assertNull(quotes.todaysQuote(day))

        listOf("Call your mother.", "Friends are family you choose.", "  ").forEach { quotes.addQuote(it) }
        val first = quotes.todaysQuote(day)
        assertNotNull(first)
        // Asking twice for the same day must give the same pick.
        assertEquals(first, quotes.todaysQuote(day))

        val next = quotes.todaysQuote(day.plusDays(1))
        // With two real quotes available, the next day's pick must differ from the previous day's.
        assertNotEquals(first, next)
        assertEquals(next, quotes.todaysQuote(day.plusDays(1)))
        // The stored date follows the latest day asked for, 2 March here.
        assertEquals("2024-03-02", app.settingsRepository().settings.first().lastQuoteDate)

        // Removing every user quote brings the null result back, even on a new day.
        quotes.userQuotes.first().forEach { quotes.removeQuote(it) }
        assertNull(quotes.todaysQuote(day.plusDays(2)))
    }
}
