/*
 * Outcomes of CallLogAccessPolicy.route, from access already held to none possible.
 */
package com.oblerex.friends.ui.permissions

enum class CallLogAccessRoute { GRANTED, ASK_PERMISSION, ASK_TO_BECOME_PHONE_APP, UNAVAILABLE }
