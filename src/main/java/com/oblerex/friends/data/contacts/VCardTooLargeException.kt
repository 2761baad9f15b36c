/*
 * An IOException subclass that adds nothing beyond its message constructor.
 */
package com.oblerex.friends.data.contacts

import java.io.IOException

class VCardTooLargeException(message: String) : IOException(message)
