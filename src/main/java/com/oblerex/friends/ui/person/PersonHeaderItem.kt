/*
 * Renders PersonHeader for the PersonWithDetails snapshot captured at construction, called from
 * within a lazy list item scope.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.oblerex.friends.data.db.relation.PersonWithDetails

internal class PersonHeaderItem(private val current: PersonWithDetails) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        PersonHeader(current)
    }
}
