/*
 * Renders one lazy-list item for a contact's details, passing the view model's call-number,
 * primary-number and ringtone handlers into ContactInfoSection.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.oblerex.friends.data.contacts.ContactDetails

internal class ContactInfoItem(
    private val details: ContactDetails,
    private val viewModel: PersonDetailViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Each handler is remembered keyed on viewModel, so recompositions reuse one instance
        // until the view model changes, instead of a new bound reference each time.
        val onCallNumber = remember(viewModel) { CallNumberAction(viewModel) }
        val onSetPrimaryNumber = remember(viewModel) { viewModel::setPrimaryContactNumber }
        val onSetRingtone = remember(viewModel) { viewModel::setCustomRingtone }
        ContactInfoSection(
            details = details,
            onCallNumber = onCallNumber,
            onSetPrimaryNumber = onSetPrimaryNumber,
            onSetRingtone = onSetRingtone,
        )
    }
}
