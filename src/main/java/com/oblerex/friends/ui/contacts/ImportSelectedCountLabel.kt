/*
 * Row-scoped label that shows how many contact ids are currently selected for import.
 */
package com.oblerex.friends.ui.contacts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ImportSelectedCountLabel(
    private val state: State<ImportUiState>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Reading state.value during composition recomposes the label whenever the selection
        // changes, and an empty set reads "Import 0".
        Text("Import ${state.value.selectedIds.size}")
    }
}
