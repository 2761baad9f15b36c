/*
 * The Width tab: every tracked person with their cadence standing, the most urgent first.
 */
package com.oblerex.friends.ui.review

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.repository.PeopleRepository
import com.oblerex.friends.data.repository.TimelineRepository
import com.oblerex.friends.domain.cadence.CadenceState
import com.oblerex.friends.domain.cadence.CadenceStatus
import com.oblerex.friends.domain.cadence.peopleWithCadence
import com.oblerex.friends.ui.components.PersonAvatar
import com.oblerex.friends.ui.person.cadenceText
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import javax.inject.Inject

/** One person's line on the dashboard. */
data class WidthRow(val person: PersonEntity, val status: CadenceStatus)

/**
 * peopleWithCadence yields one WidthRow per entry. Each emission is sorted by urgency rank, then
 * by ascending daysUntilDue. A null daysUntilDue counts as Int.MIN_VALUE, so within a rank it
 * sorts before any number. For example, three rows of the same rank with days 5, null and -3 sort
 * as null, -3, 5.
 */
@HiltViewModel
class WidthDashboardViewModel @Inject constructor(
    peopleRepository: PeopleRepository,
    timelineRepository: TimelineRepository,
) : ViewModel() {
    /** Overdue (longest first), then due soon, on track and not tracked; null until loaded. */
    val rows: StateFlow<List<WidthRow>?> =
        peopleWithCadence(peopleRepository, timelineRepository) { person, status -> WidthRow(person.person, status) }
            .map { rows -> rows.sortedWith(compareBy({ urgency(it.status.state) }, { it.status.daysUntilDue ?: Int.MIN_VALUE })) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Gives each state its sort rank. The when is an expression with no else, so a new
     * CadenceState value will not compile until it gets a rank here.
     */
    private fun urgency(state: CadenceState) = when (state) {
        CadenceState.OVERDUE -> 0
        CadenceState.DUE_SOON -> 1
        CadenceState.ON_TRACK -> 2
        CadenceState.NOT_TRACKED -> 3
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WidthDashboardScreen(
    onOpenPerson: (Long) -> Unit,
    bottomBar: @Composable () -> Unit,
    viewModel: WidthDashboardViewModel = hiltViewModel(),
) {
    // rows stays null until the view model's first emission, which lets the screen tell loading
    // apart from an empty result.
    val rows by viewModel.rows.collectAsStateWithLifecycle()
    Scaffold(topBar = { TopAppBar(title = { Text("Width dashboard") }) }, bottomBar = bottomBar) { padding ->
        val list = rows.orEmpty()
        LazyColumn(Modifier.padding(padding).fillMaxSize()) {
            // The summary line is skipped while rows is null, so during loading the text "No
            // people tracked yet." is not shown.
            if (rows != null) {
                item {
                    // Counts rows per state, and a state with no rows reads as 0. NOT_TRACKED rows
                    // are counted but not printed. For example, two overdue rows and one on track
                    // read "2 overdue · 0 due soon · 1 on track".
                    val counts = list.groupingBy { it.status.state }.eachCount()
                    Text(
                        if (list.isEmpty()) "No people tracked yet."
                        else "${counts[CadenceState.OVERDUE] ?: 0} overdue · ${counts[CadenceState.DUE_SOON] ?: 0} due soon · " +
                            "${counts[CadenceState.ON_TRACK] ?: 0} on track",
                        style = MaterialTheme.typography.titleSmall,
                        modifier = Modifier.padding(16.dp),
                    )
                }
            }
            // Rows are keyed by person id, so items keep their identity when the list is
            // re-sorted. Each id must appear only once in the list, because LazyColumn rejects
            // duplicate keys.
            items(list, key = { it.person.id }) { row ->
                ListItem(
                    headlineContent = { Text(row.person.displayName) },
                    supportingContent = { Text(cadenceText(row.status)) },
                    leadingContent = { PersonAvatar(row.person.photoRelativePath, row.person.displayName) },
                    modifier = Modifier.clickable { onOpenPerson(row.person.id) },
                )
            }
        }
    }
}
