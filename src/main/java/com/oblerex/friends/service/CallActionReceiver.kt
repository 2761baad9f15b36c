package com.oblerex.friends.service

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.oblerex.friends.data.dialer.CallPlacer
import com.oblerex.friends.data.incall.CallSession
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** The buttons of the call and missed-call notifications. */
@AndroidEntryPoint(BroadcastReceiver::class)
class CallActionReceiver : Hilt_CallActionReceiver() {
    @Inject lateinit var callSession: CallSession
    @Inject lateinit var callPlacer: CallPlacer
    @Inject lateinit var missedCallNotifier: MissedCallNotifier

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val callId = intent.getStringExtra(EXTRA_CALL_ID)
        val number = intent.getStringExtra(EXTRA_NUMBER).orEmpty()
        when (intent.action) {
            ACTION_ANSWER -> callSession.answer(callId)
            ACTION_DECLINE -> callSession.decline(callId)
            ACTION_HANG_UP -> callSession.hangUp(callId)
            ACTION_CALL_BACK -> {
                missedCallNotifier.cancel(number)
                callPlacer.place(number, null)
            }
            ACTION_DISMISS -> missedCallNotifier.cancel(number)
        }
    }

    companion object {
        const val ACTION_ANSWER = "com.oblerex.friends.action.ANSWER_CALL"
        const val ACTION_DECLINE = "com.oblerex.friends.action.DECLINE_CALL"
        const val ACTION_HANG_UP = "com.oblerex.friends.action.HANG_UP"
        const val ACTION_CALL_BACK = "com.oblerex.friends.action.CALL_BACK"
        const val ACTION_DISMISS = "com.oblerex.friends.action.DISMISS_MISSED_CALL"
        const val EXTRA_CALL_ID = "callId"
        const val EXTRA_NUMBER = "number"

        fun pendingIntent(context: Context, action: String, callId: String? = null, number: String? = null): PendingIntent {
            val intent = Intent(context, CallActionReceiver::class.java).setAction(action)
                .putExtra(EXTRA_CALL_ID, callId).putExtra(EXTRA_NUMBER, number)
            // One request code per action and target, so the PendingIntents don't replace each other.
            val code = (action + callId + number).hashCode()
            return PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
