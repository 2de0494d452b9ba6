/*
 * Reports whether the device's active network is a connected Wi-Fi network. A missing
 * ConnectivityManager, no active network, or any other network type gives false.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object NetworkChecker {
    private fun getNetworkInfo(context: Context): NetworkInfo? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo
    }

    fun isConnectedWifi(context: Context): Boolean {
        val info = getNetworkInfo(context)
        return !(info == null || !info.isConnected || info.type != ConnectivityManager.TYPE_WIFI)
    }
}
