/*
 * Reports whether the active network is connected Wi-Fi. A missing connectivity service or no
 * active network both give false.
 */
package com.liulishuo.lingodarwin.center.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object NetworkHelper {

    private fun getNetworkInfo(context: Context): NetworkInfo? {
        val connectivityManager: ConnectivityManager? =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetworkInfo
    }

    fun isConnectedWifi(context: Context): Boolean {
        val info = getNetworkInfo(context)
        return (info != null && info.isConnected
            && info.type == ConnectivityManager.TYPE_WIFI)
    }
}
