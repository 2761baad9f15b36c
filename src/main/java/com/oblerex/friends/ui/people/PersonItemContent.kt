/*
 * Draws one person card for each grid index: the item there is cast to PersonListItem and its id
 * is checked against the current selection. Remembered tap and long-press handlers are then passed
 * to PersonCard.
 */
package com.oblerex.friends.ui.people

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.oblerex.friends.ui.components.Haptics

class PersonItemContent(
    private val items: List<Any?>,
    private val selection: State<BondSelection>,
    private val viewModel: PeopleListViewModel,
    private val onOpenPerson: (Long) -> Unit,
    private val haptics: Haptics,
) : @Composable (LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Any other item type at this index throws ClassCastException.
        val item = items[index] as PersonListItem
        val id = item.person.person.id
        val selected = selection.value.ids.contains(id)
        // Keyed on the State object rather than its value, because the handler reads the selection
        // when it is tapped.
        val onClick = remember(selection, viewModel, id, onOpenPerson) {
            PersonClickAction(viewModel, id, onOpenPerson, selection)
        }
        val onLongClick = remember(haptics, viewModel, id) {
            PersonLongPressAction(haptics, viewModel, id)
        }
        PersonCard(item, selected, onClick, onLongClick)
    }
}
