/*
 * Publishes the connection kind as LiveData only while observed. Becoming active registers a
 * callback for internet-capable Wi-Fi or cellular networks, and becoming inactive unregisters it.
 * Callback events become WIFI, CELLULAR or NONE, and no value exists until the first event.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.corona.log.CoronaLogger

class ConnectivityLiveData(context: Context) : MutableLiveData<Connectivity>() {
    /**
     * Null when the cast fails; then nothing registers and the value stays unset.
     */
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private val networkCallback = NetworkCallback()

    override fun onActive() {
        super.onActive()
        // Added transport types are alternatives: Wi-Fi or cellular, each with internet
        // capability.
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
        // Pairs with the registration in onActive, so no callback outlives the last observer.
        connectivityManager?.unregisterNetworkCallback(networkCallback)
    }

    private inner class NetworkCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network?) {
            CoronaLogger.debug("Connectivity", "on connectivity available")
            // Wi-Fi is tested first, so a network with both transports yields WIFI; a network with
            // neither posts nothing.
            if (network != null
                && connectivityManager?.getNetworkInfo(network)?.isConnected == true
                && connectivityManager.getNetworkCapabilities(network)
                    .hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            ) {
                // postValue, since network callbacks arrive off the main thread.
                postValue(Connectivity.WIFI)
            } else if (network != null
                && connectivityManager?.getNetworkInfo(network)?.isConnected == true
                && connectivityManager.getNetworkCapabilities(network)
                    .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            ) {
                postValue(Connectivity.CELLULAR)
            }
        }

        override fun onLost(network: Network?) {
            CoronaLogger.error("Connectivity", "on connectivity lost")
            postValue(Connectivity.NONE)
        }
    }
}
