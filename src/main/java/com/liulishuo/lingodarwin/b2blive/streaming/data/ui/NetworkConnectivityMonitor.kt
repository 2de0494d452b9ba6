/*
 * Exposes the device's connectivity as LiveData. While it has active observers, it listens for
 * Wi-Fi or cellular networks with internet capability and posts WIFI, CELLULAR or NONE. The
 * callback is registered in onActive and removed in onInactive, so it only runs while something
 * observes.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.data.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.b2blive.log.B2BCourseLogger

class NetworkConnectivityMonitor(context: Context) : MutableLiveData<Connectivity>() {

    /**
     * This is null when the service is unavailable. Every use below goes through ?., so the
     * callback is then never registered and nothing is posted.
     */
    private val connectivityManager: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network?) {
            B2BCourseLogger.logDebug("Connectivity", "on connectivity available")
            if (network == null) return
            // Wi-Fi is checked first and returns after posting, so a connected network that
            // reports both transports is posted as WIFI.
            connectivityManager?.getNetworkInfo(network)?.apply {
                if (isConnected && connectivityManager.getNetworkCapabilities(
                        network
                    ).hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI
                        )
                ) {
                    // postValue is used because network callbacks arrive off the main thread.
                    postValue(Connectivity.WIFI)
                    return
                }
            }

            // If the network is neither a connected Wi-Fi nor a connected cellular one, no value
            // is posted.
            connectivityManager?.getNetworkInfo(network)?.apply {
                if (isConnected && connectivityManager.getNetworkCapabilities(
                        network
                    ).hasTransport(
                            NetworkCapabilities.TRANSPORT_CELLULAR
                        )
                ) {
                    postValue(Connectivity.CELLULAR)
                }
            }
        }

        override fun onLost(network: Network) {
            B2BCourseLogger.logError("Connectivity", "on connectivity lost")
            // Any lost network posts NONE, without checking whether another matching network is
            // still up.
            postValue(Connectivity.NONE)
        }
    }

    override fun onActive() {
        super.onActive()
        connectivityManager?.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(),
            networkCallback
        )
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager?.unregisterNetworkCallback(networkCallback)
    }
}
