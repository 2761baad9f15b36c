/*
 * Bundles a contact-open callback with one match into a no-argument row handler.
 */
package com.oblerex.friends.ui.dialer

internal class DialpadOpenContactAction(
    private val onOpenContact: (Long) -> Unit,
    private val match: DialpadMatch,
) : () -> Unit {
    override fun invoke() {
        onOpenContact(match.contactId)
    }
}
