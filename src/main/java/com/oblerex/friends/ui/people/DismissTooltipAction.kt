/*
 * Function object forwarding each tooltip id it receives to viewModel.dismissTooltip.
 */
package com.oblerex.friends.ui.people

internal class DismissTooltipAction(
    private val viewModel: PeopleListViewModel,
) : (String) -> Unit {
    override fun invoke(tooltipId: String) = viewModel.dismissTooltip(tooltipId)
}
