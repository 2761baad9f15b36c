package com.oblerex.friends.ui.review

import androidx.lifecycle.ViewModel
import com.oblerex.friends.data.contacts.SystemContactsRepository
import com.oblerex.friends.data.db.dao.PhoneNumberDao
import com.oblerex.friends.data.dialer.RecentsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Built by the object graph's view-model map from these three. */
@HiltViewModel
class CallAnalyticsViewModel @Inject constructor(
    recentsRepository: RecentsRepository,
    systemContactsRepository: SystemContactsRepository,
    phoneNumberDao: PhoneNumberDao,
) : ViewModel()
