/*
 * Routes an outgoing call through the SIM policy: no choice needed places it at once, a SIM
 * remembered for the number places it on that SIM, anything else asks the user (PendingCall).
 */
package com.oblerex.friends.ui.dialer

import android.telecom.PhoneAccountHandle
import com.oblerex.friends.data.dialer.CallPlacer

class SimCallLauncher(
    private val accounts: () -> List<CallPlacer.SimAccount>,
    private val needsChoice: () -> Boolean,
    private val placeCall: (String, PhoneAccountHandle?) -> Unit,
    private val requestChoice: (PendingCall?) -> Unit,
    private val rememberedFor: (number: String, available: List<PhoneAccountHandle>) -> PhoneAccountHandle?,
    private val remember: (number: String, account: PhoneAccountHandle) -> Unit,
) {
    /** A call waiting for the user to pick one of [accounts]. */
    class PendingCall(val number: String, val accounts: List<CallPlacer.SimAccount>)

    fun launch(number: String) {
        if (!needsChoice()) {
            placeCall(number, null)
            return
        }
        val available = runCatching { accounts() }.getOrDefault(emptyList())
        val remembered = rememberedFor(number, available.map { it.handle })
        if (remembered != null) placeCall(number, remembered) else requestChoice(PendingCall(number, available))
    }

    fun pick(number: String, account: PhoneAccountHandle, remember: Boolean) {
        requestChoice(null)
        if (remember) remember(number, account)
        placeCall(number, account)
    }

    fun cancel() = requestChoice(null)
}
