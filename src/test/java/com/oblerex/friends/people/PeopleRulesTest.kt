/*
 * Checks two people rules without the UI: BondSelection as a plain value, and the saveEdits step
 * of AddEditPersonViewModel against the real repository from the app's Hilt component. editModel
 * stores a person, builds the view model on that id and idles the main looper until the view model
 * has loaded it. save then runs saveEdits with a chosen form state and rereads the stored person.
 * Each save overwrites the same row, so one test can try several inputs one after another.
 */
package com.oblerex.friends.people

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.oblerex.friends.FriendsApplication_HiltComponents
import com.oblerex.friends.data.db.entity.EventEntity
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.domain.model.EventType
import com.oblerex.friends.ui.people.AddEditPersonViewModel
import com.oblerex.friends.ui.people.BondSelection
import com.oblerex.friends.ui.people.FormDate
import com.oblerex.friends.ui.people.PersonFormState
import com.oblerex.friends.ui.people.saveEdits
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PeopleRulesTest {
    /**
     * The app's singleton component; the view model below is built by hand from its repositories
     * rather than injected.
     */
    private val component = (ApplicationProvider.getApplicationContext<Context>() as GeneratedComponentManager<*>)
        .generatedComponent() as FriendsApplication_HiltComponents.SingletonC

    @Test
    fun bondSelectionTogglesSelectsAllAndKeepsOnlyShown() {
        val empty = BondSelection()
        assertFalse(empty.active)
        val one = empty.toggle(1)
        assertTrue(one.active)
        assertEquals(1, one.count)
        // Toggling the same id twice gives back a selection equal to the empty one.
        assertEquals(empty, one.toggle(1))

        // Select all adds what is missing; with everything selected it clears.
        val all = one.selectAll(listOf(1L, 2L, 3L))
        assertEquals(setOf(1L, 2L, 3L), all.ids)
        assertEquals(BondSelection(), all.selectAll(listOf(1L, 2L, 3L)))
        // With no ids shown, select all leaves the selection empty, and toggling still works from
        // there.
        assertEquals(setOf(1L), BondSelection().selectAll(emptyList()).toggle(1).ids)

        // People no longer shown leave the selection.
        assertEquals(setOf(2L), all.keepOnly(listOf(2L, 9L)).ids)
        assertFalse(all.keepOnly(emptyList()).active)
    }

    /** An edit view model on a stored person (with a number and a birthday), loaded. */
    private fun editModel(): Pair<AddEditPersonViewModel, PersonEntity> {
        val people = component.peopleRepository()
        val id = runBlocking {
            people.addPerson(
                PersonEntity(displayName = "Cleo", relationshipTag = "Friend", cadenceTargetDays = 14, notes = "Likes jazz"),
                listOf(PhoneNumberEntity(number = "+15550199")),
                listOf(EventEntity(type = EventType.BIRTHDAY, dateMonth = 4, dateDay = 2)),
            )
        }
        // The personId entry in the SavedStateHandle is what points the view model at the stored
        // person.
        val vm = AddEditPersonViewModel(people, component.settingsRepository(), SavedStateHandle(mapOf("personId" to id)))
        // The load resumes on the main looper, which Robolectric runs only when idled, so the
        // looper is idled in 5 ms steps for up to five seconds.
        val deadline = System.currentTimeMillis() + 5_000
        while (vm.existing.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Throws if nothing loaded within the deadline.
        return vm to vm.existing.value!!
    }

    private fun save(vm: AddEditPersonViewModel, existing: PersonEntity, state: PersonFormState) = runBlocking {
        var saved = false
        // saveEdits suspends here, so the assertion below checks that the done callback ran before
        // it returned.
        vm.saveEdits(state, existing) { saved = true }
        assertTrue(saved)
        component.peopleRepository().getPerson(existing.id)!!
    }

    @Test
    fun saveEditsTurnsBlankFieldsIntoNothingAndKeepsNumbers() {
        val (vm, existing) = editModel()
        // Whitespace-only text, an empty cadence and an empty birthday date all clear the stored
        // values, the seeded birthday included.
        val saved = save(vm, existing, PersonFormState(relationshipTag = "  ", cadenceTargetDays = "", notes = " \n ", birthday = FormDate()))
        assertNull(saved.person.relationshipTag)
        assertNull(saved.person.notes)
        assertNull(saved.person.cadenceTargetDays)
        assertTrue(saved.events.isEmpty())
        assertEquals(listOf("+15550199"), saved.phoneNumbers.map { it.number })
        // updatedAt may not go backwards; equal passes when the save lands in the same
        // millisecond.
        assertTrue(saved.person.updatedAt >= existing.updatedAt)
    }

    @Test
    fun saveEditsTracksOnlyPositiveCadenceAndValidDates() {
        val (vm, existing) = editModel()
        // Zero, non-numbers and negatives all mean no cadence, and only a positive number is
        // stored; the typed text serves as the assertion message.
        listOf("0" to null, "abc" to null, "-3" to null, "30" to 30).forEach { (typed, expected) ->
            assertEquals(typed, expected, save(vm, existing, PersonFormState(cadenceTargetDays = typed)).person.cadenceTargetDays)
        }
        val saved = save(
            vm, existing,
            PersonFormState(
                relationshipTag = " Sister ",
                notes = "Call on Sundays",
                birthday = FormDate("29", "2", ""),
                anniversary = FormDate("31", "4", "2010"),
            ),
        )
        // Surrounding spaces are trimmed from the relationship.
        assertEquals("Sister", saved.person.relationshipTag)
        assertEquals("Call on Sundays", saved.person.notes)
        // 29 February without a year is a birthday; 31 April is no date, so no anniversary.
        assertEquals(listOf(Triple(EventType.BIRTHDAY, 2, 29)), saved.events.map { Triple(it.type, it.dateMonth, it.dateDay) })
        assertNull(saved.events.single().dateYear)
    }
}
