/*
 * Draws a Material navigation bar with one item per TopLevelTab, in enum order, and marks the item
 * equal to selectedTab as selected. Taps are reported to the caller, which does the actual
 * navigation.
 */
package com.oblerex.friends.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The app's bottom bar; a tap hands the tab to [onSelectTab]. */
@Composable
fun FriendsBottomBar(selectedTab: TopLevelTab, onSelectTab: (TopLevelTab) -> Unit) {
    NavigationBar {
        TopLevelTab.entries.forEach { tab ->
            NavigationBarItem(
                selected = tab == selectedTab,
                onClick = { if (tab != selectedTab) onSelectTab(tab) },
                icon = {
                    Icon(
                        when (tab) {
                            TopLevelTab.PEOPLE -> Icons.Filled.People
                            TopLevelTab.CONTACTS -> Icons.Filled.Contacts
                            TopLevelTab.PHONE -> Icons.Filled.Phone
                            TopLevelTab.YEAR_IN_REVIEW -> Icons.Filled.Insights
                        },
                        contentDescription = null,
                    )
                },
                label = { Text(tab.label) },
            )
        }
    }
}
