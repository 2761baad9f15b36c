/*
 * Exposes the view model's onFilterChange as a bound callback, its type inferred from that method.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.runtime.Composable

@Composable
internal fun FilterChangeAction(viewModel: DialerViewModel) = viewModel::onRecentsFilterChange
