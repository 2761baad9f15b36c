package com.oblerex.friends.data.reachout

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import java.util.Locale

/** Finds out which chat apps are installed and opens a chat with a number in one of them. */
object ReachOutLauncher {

    fun isAvailable(context: Context, method: ReachOutMethod): Boolean = try {
        context.packageManager.getPackageInfo(method.packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Opens a chat with [number] (a `wa.me` / `signal.me` link in that app); false when none could be opened. */
    fun launch(context: Context, method: ReachOutMethod, number: String): Boolean {
        if (!isAvailable(context, method)) return false
        val digits = ChatNumber.internationalDigits(number, countryIso(context)) { raw, iso ->
            PhoneNumberUtils.formatNumberToE164(raw, iso)
        } ?: return false
        val link = when (method) {
            ReachOutMethod.WHATSAPP -> "https://wa.me/$digits"
            ReachOutMethod.SIGNAL -> "https://signal.me/#p/+$digits"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(method.packageName)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /** The network's, else the SIM's, else the locale's two-letter country. */
    private fun countryIso(context: Context): String? {
        val tm = context.getSystemService(TelephonyManager::class.java)
        return listOfNotNull(tm?.networkCountryIso, tm?.simCountryIso, Locale.getDefault().country)
            .firstOrNull { it.length == 2 }
    }
}
