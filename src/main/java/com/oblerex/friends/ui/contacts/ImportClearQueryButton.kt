/*
 * Icon button that clears the search query by sending an empty string to the view model's
 * onQueryChange on each tap.
 */
package com.oblerex.friends.ui.contacts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class ImportClearQueryButton(
    private val viewModel: ImportContactsViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = { viewModel.onQueryChange("") }) {
            // "Clear" is the content description read by accessibility services.
            androidx.compose.material3.Icon(Icons.Default.Clear, "Clear")
        }
    }
}
