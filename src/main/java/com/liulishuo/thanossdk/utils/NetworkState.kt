/*
 * Reports the device's connectivity for metrics records: whether a usable network exists, whether
 * it is cellular or Wi-Fi, the cellular generation, and the carrier name taken from the SIM
 * operator code. Every query takes a fresh ConnectivityManager from the application context and
 * holds no state between calls. Checks split at API 23: older devices read NetworkInfo, newer ones
 * read the NetworkCapabilities of the active network. The three get*NetworkState methods follow
 * the same order: connectivity first, then cellular, then Wi-Fi, each mapped to its own metrics
 * enum. Missing context, missing services and exceptions all end as false, NOT_REACHABLE,
 * "unknown" or an empty string.
 */
package com.liulishuo.thanossdk.utils

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.liulishuo.thanossdk.AppContextHolder
import thanos.NetworkTransactionMetricsRequest
import thanos.WebSocketMetrics
import thanos.WebViewPagePerformance

object NetworkState {

    /**
     * Returns null when no application context is held yet or the service is not a
     * ConnectivityManager; callers treat null as having no network.
     */
    private fun getConnectivityManager(): ConnectivityManager? {
        val context = AppContextHolder.getApplicationContext() ?: return null
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    /**
     * On API 24 and up only a VALIDATED active network counts, so a network that is attached but
     * not validated reports false; on 23 and below, isConnected on the active NetworkInfo decides.
     * Any exception gives false.
     */
    fun isNetworkConnected(): Boolean {
        val manager = getConnectivityManager() ?: return false
        try {
            // API <= 23: NetworkInfo
            if (Build.VERSION.SDK_INT <= 23) {
                val info = manager.activeNetworkInfo
                val isConnected = info != null && info.isConnected
                if (isConnected) {
                    return true
                }
            } else {
                // API > 23: NetworkCapabilities
                manager.getNetworkCapabilities(manager.activeNetwork)?.let {
                    val hasNet = it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                    if (hasNet) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            return false
        }
        return false
    }

    /**
     * Cellular is tested before Wi-Fi, so a network with both reports WWAN. On API 23 and below
     * each transport's NetworkInfo is read regardless of which is active, so with both up WWAN
     * also wins. A connected network that is neither, such as Ethernet, ends as NOT_REACHABLE.
     */
    fun getTransactionNetworkState(): NetworkTransactionMetricsRequest.NetworkState {
        if (!isNetworkConnected()) {
            return NetworkTransactionMetricsRequest.NetworkState.NOT_REACHABLE
        }
        val manager = getConnectivityManager()
        if (manager != null && isWwanConnected(manager)) {
            return NetworkTransactionMetricsRequest.NetworkState.WWAN
        } else if (manager != null && isWifiConnected()) {
            return NetworkTransactionMetricsRequest.NetworkState.WIFI
        }
        return NetworkTransactionMetricsRequest.NetworkState.NOT_REACHABLE
    }

    /**
     * Same decision order as getTransactionNetworkState, mapped to the WebView enum; keep the
     * three methods in step.
     */
    fun getWebViewNetworkState(): WebViewPagePerformance.NetworkState {
        if (!isNetworkConnected()) {
            return WebViewPagePerformance.NetworkState.NOT_REACHABLE
        }
        val manager = getConnectivityManager()
        if (manager != null && isWwanConnected(manager)) {
            return WebViewPagePerformance.NetworkState.WWAN
        } else if (manager != null && isWifiConnected()) {
            return WebViewPagePerformance.NetworkState.WIFI
        }
        return WebViewPagePerformance.NetworkState.NOT_REACHABLE
    }

    /**
     * Same decision order again, mapped to the WebSocket enum.
     */
    fun getWebSocketNetworkState(): WebSocketMetrics.NetworkState {
        if (!isNetworkConnected()) {
            return WebSocketMetrics.NetworkState.NOT_REACHABLE
        }
        val manager = getConnectivityManager()
        if (manager != null && isWwanConnected(manager)) {
            return WebSocketMetrics.NetworkState.WWAN
        } else if (manager != null && isWifiConnected()) {
            return WebSocketMetrics.NetworkState.WIFI
        }
        return WebSocketMetrics.NetworkState.NOT_REACHABLE
    }

    // 获取 SIM 卡运营商名称
    fun getNetworkOperatorName(): String {
        // Falls back to "unknown" when there is no context or no TelephonyManager.
        val context = AppContextHolder.getApplicationContext() ?: return "unknown"
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return "unknown"
        val operatorCode = telephonyManager.simOperator
        return mapOperatorToCarrier(operatorCode)
    }

    /**
     * Exact string match against the listed codes; null, empty or any unlisted code gives
     * "unknown".
     */
    private fun mapOperatorToCarrier(operatorCode: String?): String {
        return when (operatorCode) {
            "46000", "46002", "46004", "46007", "46008" -> "中国移动" // 移动
            "46001", "46006", "46009" -> "中国联通" // 联通
            "46003", "46005", "46011" -> "中国电信" // 电信
            "46020" -> "中国铁通" // 铁通
            else -> "unknown"
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun getNetworkType(): String {
        var netType = ""

        try {
            val manager = getConnectivityManager()

            if (manager != null && isNetworkConnected() && isWwanConnected(manager)) {
                val info = manager.activeNetworkInfo

                val networkInfo = info?.subtypeName
                val networkType = info?.subtype
                if (networkType == TelephonyManager.NETWORK_TYPE_GPRS ||
                    networkType == TelephonyManager.NETWORK_TYPE_CDMA ||
                    networkType == TelephonyManager.NETWORK_TYPE_EDGE ||
                    networkType == TelephonyManager.NETWORK_TYPE_1xRTT ||
                    networkType == TelephonyManager.NETWORK_TYPE_IDEN
                ) {
                    netType = "2g"
                } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS ||
                    networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                    networkType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                    networkType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    networkType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                    networkType == TelephonyManager.NETWORK_TYPE_HSPA ||
                    networkType == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                    networkType == TelephonyManager.NETWORK_TYPE_EHRPD ||
                    networkType == TelephonyManager.NETWORK_TYPE_HSPAP
                ) {
                    netType = "3g"
                } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                    netType = "4g"
                } else if (!TextUtils.isEmpty(networkInfo)) {
                    if (networkInfo!!.equals("TD-SCDMA", true) ||
                        networkInfo.equals("WCDMA", true) ||
                        networkInfo.equals("CDMA2000", true)
                    ) {
                        netType = "3g"
                    }
                }
            }
        } catch (e: Exception) {
            // 忽略
        }

        return netType
    }

    /**
     * On API 23 and below, CONNECTING also counts, so a mobile link still coming up returns true.
     * On newer APIs only the active network's transport is checked, so a cellular network that is
     * not active is ignored.
     */
    private fun isWwanConnected(manager: ConnectivityManager): Boolean {
        try {
            // API <= 23: NetworkInfo
            if (Build.VERSION.SDK_INT <= 23) {
                val networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                val state = networkInfo?.state
                return state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)
            } else {
                // API > 23: NetworkCapabilities
                manager.getNetworkCapabilities(manager.activeNetwork)?.let {
                    val hasTransport = it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    if (hasTransport) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            return false
        }

        return false
    }

    /**
     * Unlike isWwanConnected, it gets its own manager; the logic mirrors it with the Wi-Fi
     * transport.
     */
    fun isWifiConnected(): Boolean {
        try {
            val manager = getConnectivityManager() ?: return false
            // API <= 23: NetworkInfo
            if (Build.VERSION.SDK_INT <= 23) {
                val networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                val state = networkInfo?.state
                return state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)
            }

            // API > 23: NetworkCapabilities
            manager.getNetworkCapabilities(manager.activeNetwork)?.let {
                val hasTransport = it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                if (hasTransport) {
                    return true
                }
            }
        } catch (e: Exception) {
            return false
        }

        return false
    }

    /**
     * Accepts only dotted-quad IPv4 with each part in 0..255. A non-numeric part makes toInt
     * throw, and the catch turns that into false.
     */
    fun isValidIpAddress(ipAddress: String?): Boolean {
        try {
            if (ipAddress.isNullOrEmpty()) return false
            val parts = ipAddress.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size != 4) return false
            for (s in parts) {
                val part = s.toInt()
                if (part < 0 || part > 255) return false
            }
            // Needed because the split above hides a trailing dot; without this check "1.2.3.4."
            // would pass.
            if (ipAddress.endsWith(".")) return false
            return true
        } catch (e: Exception) {
            return false
        }
    }
}
