package com.oblerex.friends.calls

import android.app.Notification
import android.app.NotificationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.DisconnectCause
import android.telecom.InCallService
import android.telecom.ParcelableCall
import android.telecom.TelecomManager
import androidx.test.core.app.ApplicationProvider
import com.android.internal.telecom.IInCallAdapter
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Plays telecom's side of an InCallService: binds it with an in-call adapter that records what the
 * app asks of its calls, and sends it calls and call updates through the service's own handler,
 * as the system's binder calls do.
 */
class FakeTelecom(service: InCallService) {
    /** "answerCall tc1 0", "rejectCall tc1 true text", ... in order. */
    val requests = mutableListOf<String>()
    private val handler: Handler = ReflectionHelpers.getField(service, "mHandler")

    init {
        // Robolectric's shadow pre-builds a Phone without an adapter; let the bind build the real one.
        ReflectionHelpers.setField(service, "mPhone", null)
        val adapter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInCallAdapter::class.java)) { _, method, args ->
            requests += (listOf(method.name) + args.orEmpty().map { "$it" }).joinToString(" ")
            null
        } as IInCallAdapter
        send(MSG_SET_IN_CALL_ADAPTER, adapter)
    }

    fun add(call: ParcelableCall) = send(MSG_ADD_CALL, call)
    fun update(call: ParcelableCall) = send(MSG_UPDATE_CALL, call)
    fun route(route: Int) = send(MSG_AUDIO_STATE, CallAudioState(false, route, CallAudioState.ROUTE_ALL))

    private fun send(what: Int, obj: Any) {
        handler.obtainMessage(what, obj).sendToTarget()
        idle()
    }

    private companion object {
        const val MSG_SET_IN_CALL_ADAPTER = 1
        const val MSG_ADD_CALL = 2
        const val MSG_UPDATE_CALL = 3
        const val MSG_AUDIO_STATE = 5
    }
}

/** A call as telecom describes it to the app. */
fun telecomCall(
    id: String,
    state: Int,
    number: String? = "+15550100",
    direction: Int = Call.Details.DIRECTION_INCOMING,
    presentation: Int = TelecomManager.PRESENTATION_ALLOWED,
    capabilities: Int = 0,
    connectMillis: Long = 0,
    cause: Int? = null,
    extras: Bundle = Bundle(),
): ParcelableCall = ParcelableCall.ParcelableCallBuilder()
    .setId(id).setState(state)
    .setHandle(number?.let { Uri.fromParts("tel", it, null) }).setHandlePresentation(presentation)
    .setCallDirection(direction).setCapabilities(capabilities).setConnectTimeMillis(connectMillis)
    .setDisconnectCause(cause?.let { DisconnectCause(it) })
    .setExtras(extras).setIntentExtras(Bundle())
    .setChildCallIds(emptyList()).setConferenceableCallIds(emptyList())
    .createParcelableCall()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds (work hops to IO threads and back), or fails. */
fun waitFor(done: () -> Boolean) {
    repeat(300) {
        idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met in time")
}

fun notifications(): List<Notification> = shadowOf(
    ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(NotificationManager::class.java),
).allNotifications

fun Notification.actionTitles() = actions.orEmpty().map { it.title.toString() }
fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
