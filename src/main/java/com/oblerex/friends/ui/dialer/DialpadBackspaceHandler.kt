/*
 * Forwards a backspace press to the view model as a no-argument callback.
 */
package com.oblerex.friends.ui.dialer

internal class DialpadBackspaceHandler(
    private val viewModel: DialpadViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onBackspace()
    }
}
