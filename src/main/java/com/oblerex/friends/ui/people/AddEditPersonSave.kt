/*
 * Copies the form's trimmed fields onto the existing person, writes it through the repository
 * together with the loaded phones and any dated events, then signals completion.
 */
package com.oblerex.friends.ui.people

import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.domain.model.EventType

/** Persists the editable form fields onto an existing person, stamping `updatedAt` now. */
internal suspend fun AddEditPersonViewModel.saveEdits(
    state: PersonFormState,
    existing: PersonEntity,
    onSaved: () -> Unit,
) {
    val now = System.currentTimeMillis()
    // Null results are dropped, so this list holds zero to two events.
    val events = listOfNotNull(
        state.birthday.toEvent(EventType.BIRTHDAY),
        state.anniversary.toEvent(EventType.WEDDING_ANNIVERSARY),
    )
    // Blank, non-numeric or non-positive input such as "0" or "-3" becomes null, while "30" stays
    // 30.
    val cadence = state.cadenceTargetDays.toIntOrNull()?.takeIf { it > 0 }
    val updated = existing.copy(
        relationshipTag = state.relationshipTag.trim().ifBlank { null },
        cadenceTargetDays = cadence,
        notes = state.notes.trim().ifBlank { null },
        updatedAt = now,
    )
    repository.updatePerson(updated, loadedPhones, events)
    // Runs only after updatePerson returns, so an exception there skips it.
    onSaved()
}
