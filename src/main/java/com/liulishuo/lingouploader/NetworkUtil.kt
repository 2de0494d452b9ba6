package com.liulishuo.lingouploader

import android.content.Context
import android.net.ConnectivityManager

/**
 * The active network as one of [NetworkTypes]: WIFI, MOBILE, or NONE when nothing is connected.
 */
internal object NetworkUtil {

    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): Long {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return NetworkTypes.NONE
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return NetworkTypes.NONE
        }
        return if (info.type == ConnectivityManager.TYPE_WIFI) NetworkTypes.WIFI else NetworkTypes.MOBILE
    }
}
