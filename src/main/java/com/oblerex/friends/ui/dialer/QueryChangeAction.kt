/*
 * Exposes the view model's onQueryChange as a bound callback taking the query text.
 */
package com.oblerex.friends.ui.dialer

import androidx.compose.runtime.Composable

@Composable
internal fun QueryChangeAction(viewModel: DialerViewModel): (String) -> Unit = viewModel::onQueryChange
