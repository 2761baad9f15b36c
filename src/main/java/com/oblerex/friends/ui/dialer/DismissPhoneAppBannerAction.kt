/*
 * Exposes the view model's dismissPhoneAppBanner as a bound, parameterless callback.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.runtime.Composable

@Composable
internal fun DismissPhoneAppBannerAction(viewModel: DialerViewModel): () -> Unit =
    viewModel::declinePhoneRole
