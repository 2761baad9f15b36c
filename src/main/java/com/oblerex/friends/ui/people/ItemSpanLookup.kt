/*
 * Adapts a per-item span function to the index-based form that a lazy grid's span callback takes,
 * by fetching items[index] and passing it on with the grid scope.
 */
package com.oblerex.friends.ui.people

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanLookup(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return this.span(scope, items[index])
    }
}
