/*
 * Function object forwarding each string it receives to viewModel.callNumber.
 */
package com.oblerex.friends.ui.person

internal class CallNumberAction(
    private val viewModel: PersonDetailViewModel,
) : (String) -> Unit {
    override fun invoke(number: String) = viewModel.callNumber(number)
}
