/*
 * A stateless singleton, so every grid can share this one instance.
 */
package com.oblerex.friends.ui.people

// Default content type for grid items: every item maps to null.
object NullContentType : (Any?) -> Any? {

    override operator fun invoke(item: Any?): Any? {
        return null
    }
}
