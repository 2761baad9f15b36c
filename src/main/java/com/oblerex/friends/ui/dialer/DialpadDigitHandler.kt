/*
 * Forwards each typed dialpad character to the view model's onDigit.
 */
package com.oblerex.friends.ui.dialer

internal class DialpadDigitHandler(
    private val viewModel: DialpadViewModel,
) : (Char) -> Unit {
    override fun invoke(digit: Char) {
        viewModel.onDigit(digit)
    }
}
