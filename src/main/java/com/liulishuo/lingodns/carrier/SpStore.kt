package com.liulishuo.lingodns.carrier

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * The mobile operator (sp) of the SIM, from its MCC+MNC code: 中国移动, 中国联通, 中国电信, or
 * the code itself for another operator; null without a SIM operator.
 */
internal object SpStore {
    data class Sp(val spName: String)

    @Volatile
    private var sp: Sp? = null
    private var appContext: Context? = null

    fun setup(context: Context) {
        appContext = context.applicationContext
        refresh()
    }

    fun current(): Sp? = sp

    @SuppressLint("MissingPermission")
    fun refresh() {
        val manager = appContext?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val code = try {
            manager?.simOperator
        } catch (e: Exception) {
            null
        }
        sp = code?.takeIf { it.isNotEmpty() }?.let {
            Sp(CarrierName.getCarrierName(carrierOf(it)).trim().ifEmpty { it })
        }
    }

    /** The CarrierName codes: 4 China Mobile, 5 China Unicom, 3 China Telecom, 0 other. */
    fun carrierOf(code: String): Int = when (code) {
        "46000", "46002", "46004", "46007", "46008" -> 4
        "46001", "46006", "46009" -> 5
        "46003", "46005", "46011" -> 3
        else -> 0
    }
}

/**
 * Reads the operator again on every connectivity change (a SIM or network switch).
 */
internal object SpRegistry {
    private var registered = false

    fun register(context: Context) {
        if (registered) return
        registered = true
        context.applicationContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                SpStore.refresh()
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
