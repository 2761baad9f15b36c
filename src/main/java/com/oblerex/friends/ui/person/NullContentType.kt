/*
 * A content-type function that ignores its item and always returns null.
 */
package com.oblerex.friends.ui.person

internal object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
