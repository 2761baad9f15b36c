package com.oblerex.friends.data.dialer

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import com.oblerex.friends.role.DialerRoleManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Places calls through TelecomManager, on a chosen SIM when one is given, lists the call-capable
 * SIM accounts, and sends `*#*#code#*#*` service codes.
 */
@Singleton
class CallPlacer @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** A call-capable phone account (a SIM) with the name to show for it. */
    data class SimAccount(val handle: PhoneAccountHandle, val label: String)

    enum class PlaceResult { PLACED, NO_PERMISSION, ERROR }

    enum class CodeResult { SENT, NEEDS_PHONE_APP, ERROR }

    private val telecom: TelecomManager
        get() = context.getSystemService(TelecomManager::class.java)

    /** The enabled call-capable accounts; empty without READ_PHONE_STATE. */
    fun callCapableAccounts(): List<SimAccount> = try {
        telecom.callCapablePhoneAccounts.mapIndexed { i, handle ->
            val label = telecom.getPhoneAccount(handle)?.label?.toString()
            SimAccount(handle, label?.takeIf { it.isNotBlank() } ?: "SIM ${i + 1}")
        }
    } catch (e: SecurityException) {
        emptyList()
    }

    /** A call has to ask which SIM only with two or more call-capable accounts. */
    fun needsSimChoice(): Boolean = try {
        telecom.callCapablePhoneAccounts.size > 1
    } catch (e: SecurityException) {
        false
    }

    /** Calls [number], on [account] when given (else Android's default or its own SIM question). */
    fun place(number: String, account: PhoneAccountHandle?): PlaceResult {
        if (number.isBlank()) return PlaceResult.ERROR
        if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return PlaceResult.NO_PERMISSION
        }
        val extras = Bundle()
        if (account != null) extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, account)
        return try {
            telecom.placeCall(Uri.fromParts("tel", number, null), extras)
            PlaceResult.PLACED
        } catch (e: SecurityException) {
            PlaceResult.NO_PERMISSION
        } catch (e: RuntimeException) {
            PlaceResult.ERROR
        }
    }

    /** Sends the secret [code] of `*#*#code#*#*`; only the default phone app may. */
    fun sendServiceCode(code: String): CodeResult {
        if (!DialerRoleManager(context).isDefaultDialer()) return CodeResult.NEEDS_PHONE_APP
        return try {
            context.getSystemService(TelephonyManager::class.java).sendDialerSpecialCode(code)
            CodeResult.SENT
        } catch (e: SecurityException) {
            CodeResult.NEEDS_PHONE_APP
        } catch (e: RuntimeException) {
            CodeResult.ERROR
        }
    }
}
