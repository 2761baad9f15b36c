/*
 * Application class whose base fills the injected fields at the start of onCreate, after which
 * onCreate starts the call-log change observer.
 */
package com.oblerex.friends

import android.app.Application
import com.oblerex.friends.data.calllog.CallLogChangeObserver
import com.oblerex.friends.data.contacts.BondContactReconciler
import com.oblerex.friends.data.repository.CallLogAutoSync
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.widget.WidgetRefreshObserver
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/** The app: builds the object graph, then keeps the timeline in step with the call log. */
@HiltAndroidApp(Application::class)
class FriendsApplication : Hilt_FriendsApplication() {
    @Inject lateinit var settingsRepository: SettingsRepository
    @Inject lateinit var widgetRefreshObserver: WidgetRefreshObserver
    @Inject lateinit var callLogAutoSync: CallLogAutoSync
    @Inject lateinit var callLogChangeObserver: CallLogChangeObserver
    @Inject lateinit var bondContactReconciler: BondContactReconciler

    override fun onCreate() {
        // Must stay first: the base class injects the fields here, so reading
        // callLogChangeObserver before it would throw, because lateinit properties are still
        // unset.
        super.onCreate()
        callLogChangeObserver.start()
    }
}
