package com.oblerex.friends.domain.cadence

import com.oblerex.friends.data.db.relation.PersonWithDetails
import com.oblerex.friends.data.repository.PeopleRepository
import com.oblerex.friends.data.repository.TimelineRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The tracked people (by name), each made into a [row] with their cadence status from their latest interaction; kept current. */
fun <T> peopleWithCadence(
    peopleRepository: PeopleRepository,
    timelineRepository: TimelineRepository,
    row: (PersonWithDetails, CadenceStatus) -> T,
): Flow<List<T>> =
    combine(peopleRepository.observePeople(), timelineRepository.observeLastContacts()) { people, last ->
        people.map { row(it, CadenceRule.status(it.person.cadenceTargetDays, last[it.person.id])) }
    }
