package com.oblerex.friends.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.oblerex.friends.R
import com.oblerex.friends.data.incall.CallSnapshot
import com.oblerex.friends.data.incall.callerLabel
import com.oblerex.friends.ui.incall.InCallActivity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The call notification: while a call rings, a heads-up with Answer / Decline that can open the
 * in-call screen over the lock screen; during a call, an ongoing one with Hang up.
 */
@Singleton
class CallNotifier @Inject constructor(@ApplicationContext private val context: Context) {

    private val manager = context.getSystemService(NotificationManager::class.java)

    /** The channels created so far; each is created once. */
    private val createdChannels = HashSet<String>()

    fun showIncoming(call: CallSnapshot) {
        ensureChannel(CHANNEL_INCOMING, R.string.call_channel_incoming, NotificationManager.IMPORTANCE_HIGH)
        val open = InCallActivity.pendingIntent(context)
        post(
            builder(call, CHANNEL_INCOMING, R.string.call_incoming)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setFullScreenIntent(open, true)
                .addAction(0, context.getString(R.string.call_action_decline), action(CallActionReceiver.ACTION_DECLINE, call))
                .addAction(0, context.getString(R.string.call_action_answer), action(CallActionReceiver.ACTION_ANSWER, call)),
        )
    }

    fun showOngoing(call: CallSnapshot) {
        ensureChannel(CHANNEL_ONGOING, R.string.call_channel_ongoing, NotificationManager.IMPORTANCE_LOW)
        post(
            builder(call, CHANNEL_ONGOING, R.string.call_ongoing)
                .setSmallIcon(android.R.drawable.stat_sys_phone_call)
                .setUsesChronometer(call.connectTimeMillis != null)
                .setWhen(call.connectTimeMillis ?: System.currentTimeMillis())
                .addAction(0, context.getString(R.string.call_action_hang_up), action(CallActionReceiver.ACTION_HANG_UP, call)),
        )
    }

    fun cancel() {
        manager?.cancel(NOTIFICATION_ID)
    }

    private fun builder(call: CallSnapshot, channel: String, text: Int) =
        NotificationCompat.Builder(context, channel)
            .setContentTitle(callerLabel(call.callerDisplayName, call.number, context))
            .setContentText(context.getString(text))
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(InCallActivity.pendingIntent(context))

    private fun action(action: String, call: CallSnapshot): PendingIntent =
        CallActionReceiver.pendingIntent(context, action, callId = call.callId)

    private fun post(builder: NotificationCompat.Builder) {
        // Without the notification permission (Android 13+) the post is refused; the in-call
        // screen still opens.
        runCatching { manager?.notify(NOTIFICATION_ID, builder.build()) }
    }

    private fun ensureChannel(id: String, name: Int, importance: Int) {
        if (!createdChannels.add(id)) return
        manager?.createNotificationChannel(
            NotificationChannel(id, context.getString(name), importance).apply { setSound(null, null) },
        )
    }

    companion object {
        const val NOTIFICATION_ID = 4201
        const val CHANNEL_INCOMING = "calls_incoming"
        const val CHANNEL_ONGOING = "calls_ongoing"
    }
}
