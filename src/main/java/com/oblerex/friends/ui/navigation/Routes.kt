/*
 * Builds concrete route strings for the templates that FriendsNavHost registers. Free-text values
 * are passed through Uri.encode so characters such as '+', '/', '?' or a space cannot break the
 * route's structure.
 */
package com.oblerex.friends.ui.navigation

import android.net.Uri

/** Builds the concrete routes for the templates registered in [FriendsNavHost]. */
object Routes {
    fun personDetail(personId: Long): String = "person/detail/$personId"

    fun personEdit(personId: Long): String = "person/edit/$personId"

    fun linkContact(personId: Long): String = "person/link/$personId"

    /**
     * With a null interactionId the query is left out and the template's default applies;
     * logInteraction(7, 3) gives "timeline/log/7?interactionId=3".
     */
    fun logInteraction(personId: Long, interactionId: Long? = null): String =
        "timeline/log/$personId" + (interactionId?.let { "?interactionId=$it" } ?: "")

    fun contactDetail(contactId: Long): String = "contacts/detail/$contactId"

    /**
     * For example, "+1 555" becomes "contacts/save?number=%2B1%20555".
     */
    fun saveNumber(number: String): String = "contacts/save?number=" + Uri.encode(number)

    /**
     * Without a number the route is just the path, and the nav argument reads as null.
     */
    fun contactEdit(contactId: Long, number: String? = null): String =
        "contacts/edit/$contactId" + (number?.let { "?number=" + Uri.encode(it) } ?: "")

    fun newContact(number: String? = null): String =
        "contacts/new" + (number?.let { "?number=" + Uri.encode(it) } ?: "")

    fun importVCard(uri: String): String = "contacts/import-vcard?uri=" + Uri.encode(uri)

    fun dialpad(): String = "phone/dialpad"

    fun callHistory(number: String): String = "phone/history/" + Uri.encode(number)
}
