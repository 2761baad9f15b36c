/*
 * Renders the person detail screen as one scrolling column built from state holders passed in at
 * construction, showing a centered loading text until the person record is available. Each
 * holder's value is read inside invoke, so a change to any of them re-runs the layout and adds or
 * drops sections. Sections always appear in the same order: header, summary, optional tips and
 * actions, contact card, then the timeline. Taps are forwarded to the view model or to the
 * callbacks supplied by the caller.
 */
package com.oblerex.friends.ui.person

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.oblerex.friends.data.contacts.ContactDetails
import com.oblerex.friends.data.db.entity.TimelineEntryEntity
import com.oblerex.friends.data.db.relation.PersonWithDetails
import com.oblerex.friends.data.reachout.ReachOutMethod
import com.oblerex.friends.domain.cadence.CadenceState
import com.oblerex.friends.domain.cadence.CadenceStatus

import java.time.LocalDate

/**
 * Takes most inputs as State rather than plain values so reads happen during composition;
 * isSelectionMode and today are fixed for the life of an instance.
 */
internal class PersonDetailContent(
    private val summary: State<InteractionSummary>,
    private val cadence: State<CadenceStatus>,
    private val lastContactAt: State<Long?>,
    private val dismissedTooltips: State<Set<String>>,
    private val viewModel: PersonDetailViewModel,
    private val availableMethods: State<Set<ReachOutMethod>>,
    private val isContactUnlinked: State<Boolean>,
    private val onLinkContact: (Long) -> Unit,
    private val today: LocalDate,
    private val contactDetails: State<ContactDetails?>,
    private val timeline: State<List<TimelineEntryEntity>>,
    private val isSelectionMode: Boolean,
    private val selectedTimelineIds: State<Set<Long>>,
    private val onEditInteraction: (Long) -> Unit,
    private val person: State<PersonWithDetails?>,
    private val showRemoveBondDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Reads the person once so every section below works from the same non-null snapshot.
        val p = person.value
        if (p == null) {
            Box(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) { Text("Loading…") }
        } else {
            // Item order here is the on-screen order; moving an item block reorders the screen.
            LazyColumn(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item { PersonHeaderItem(p)(this) }
                item { CadenceAndSummaryRow(summary, cadence, lastContactAt)(this) }
                // Both conditions must hold: once cadence tracking is set, or the tip key is in
                // the dismissed set, the tip stays hidden.
                if (
                    cadence.value.state == CadenceState.NOT_TRACKED &&
                    "tip_cadence_tap" !in dismissedTooltips.value
                ) {
                    item { CadenceTooltipBanner(viewModel, dismissedTooltips)(this) }
                }
                // Reach-out buttons, shown when there are phone numbers
                // and at least one reach-out method is available.
                if (p.phoneNumbers.isNotEmpty() && availableMethods.value.isNotEmpty()) {
                    item { with(ReachOutRowItem(viewModel, availableMethods)) { Content() } }
                }
                // Computed even when the reach-out row is hidden: it decides whether the Call log
                // card is shown beside Stay in touch.
                val hasPhones = p.phoneNumbers.isNotEmpty()
                val cadenceDays = p.person.cadenceTargetDays
                item { with(CallLogAndStayInTouchRowItem(hasPhones, cadenceDays, viewModel)) { Content() } }
                // The remove-bond prompt appears only while the contact link is missing.
                if (isContactUnlinked.value) {
                    item { with(UnlinkedContactItem(onLinkContact, viewModel, showRemoveBondDialog)) { Content() } }
                }
                item { with(InfoSectionItem(p, today, viewModel)) { Content() } }
                // The card is skipped entirely while contact details are null rather than showing
                // an empty card.
                contactDetails.value?.let {
                    item { ContactInfoItem(it, viewModel)(this) }
                }
                item { TimelineSectionHeader() }
                // With no entries, the logging tip can appear above the empty message; it appears
                // only until its key is dismissed.
                if (timeline.value.isEmpty()) {
                    if ("tip_timeline_log" !in dismissedTooltips.value) {
                        item { TimelineTooltipItem(viewModel, dismissedTooltips)(this) }
                    }
                    item { EmptyTimelineMessage() }
                } else {
                    // Captured once so the key lambda and each row index the same list; for
                    // example, index 2 maps to list[2].id in both.
                    val list = timeline.value
                    // Keys are entry ids, so rows keep their identity when entries are added or
                    // removed; the lazy list requires these ids to be unique.
                    items(list.size, key = ItemKeyAt({ (it as TimelineEntryEntity).id }, list), contentType = ItemContentTypeAt(NullContentType, list)) { index ->
                        TimelineItem(list, isSelectionMode, viewModel, onEditInteraction, selectedTimelineIds)(this, index)
                    }
                }
            }
        }
    }
}
