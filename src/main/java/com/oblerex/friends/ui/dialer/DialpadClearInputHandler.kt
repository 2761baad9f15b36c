/*
 * Forwards a clear-input press to the view model as a no-argument callback.
 */
package com.oblerex.friends.ui.dialer

internal class DialpadClearInputHandler(
    private val viewModel: DialpadViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onClearInput()
    }
}
