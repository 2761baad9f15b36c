/*
 * Handles a tap on a person: while selection mode is active it toggles that id, otherwise it opens
 * the person.
 */
package com.oblerex.friends.ui.people

import androidx.compose.runtime.State

internal class PersonClickAction(
    private val viewModel: PeopleListViewModel,
    private val id: Long,
    private val onOpenPerson: (Long) -> Unit,
    private val selection: State<BondSelection>,
) : () -> Unit {

    override fun invoke() {
        if (selection.value.active) viewModel.toggleSelection(id) else onOpenPerson(id)
    }
}
