/*
 * Reports whether the active network, if any, is connected, through the application context's
 * connectivity service.
 */
package com.liulishuo.alix.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
  fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager = context
      .applicationContext
      .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    // No active network yields false.
    return networkInfo?.isConnected ?: false
  }
}
