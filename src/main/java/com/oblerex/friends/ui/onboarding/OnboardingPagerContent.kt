/*
 * Decides what each onboarding pager page shows: one fixed page index gets the permissions slide,
 * built on the shared view model, and every other index gets a generic slide with the current
 * quote.
 */
package com.oblerex.friends.ui.onboarding

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.oblerex.friends.domain.quotes.Quote

/** Renders each onboarding page; page 4 is the permissions slide. */
internal class OnboardingPagerContent(
    private val viewModel: OnboardingViewModel,
    private val quote: State<Quote?>,
) {
    @Composable
    fun PagerScope.Content(page: Int) {
        // Reading quote.value during composition makes the slide recompose when the quote changes,
        // and the quote may still be null.
        if (page == PAGE_COUNT - 1)
            PermissionsSlide(viewModel = viewModel) else
            OnboardingSlide(page = page, quote = quote.value)
    }
}
