/*
 * Picks the pager button's text once, from the flag given at construction.
 */
package com.oblerex.friends.ui.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The button label, "Next" or, on the last page, "Get started". */
internal class OnboardingButtonLabel(private val isLast: Boolean) {
    /**
     * Being a RowScope extension, it can only be called inside a Row, such as a button's content
     * slot.
     */
    @Composable
    fun RowScope.Content() {
        Text(if (isLast) "Get started" else "Next")
    }
}
