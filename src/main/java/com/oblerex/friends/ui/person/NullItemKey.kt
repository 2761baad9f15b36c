/*
 * A key function that ignores its item and always returns null.
 */
package com.oblerex.friends.ui.person

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
