package com.oblerex.friends.ui.review

import androidx.lifecycle.ViewModel
import com.oblerex.friends.data.db.dao.TimelineDao
import com.oblerex.friends.data.repository.PeopleRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Built by the object graph's view-model map from these two. */
@HiltViewModel
class YearInReviewViewModel @Inject constructor(
    peopleRepository: PeopleRepository,
    timelineDao: TimelineDao,
) : ViewModel()
