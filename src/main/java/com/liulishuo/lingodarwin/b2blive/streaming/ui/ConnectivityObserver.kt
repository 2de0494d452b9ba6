/*
 * Turns network state changes into streaming control on the owning activity. WIFI starts streaming
 * and, after the first WIFI state, shows a toast; CELLULAR stops the streamer and shows a dialog
 * whose action restarts streaming through this observer.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.ui

import com.liulishuo.lingodarwin.b2blive.AppResourceIds
import com.liulishuo.lingodarwin.b2blive.streaming.data.ui.Connectivity

class ConnectivityObserver(internal val activity: LiveStreamingActivity) : androidx.lifecycle.Observer<Any> {

    // The first WIFI state is the initial one and shows no toast
    private var wifiNoticeShown = false

    override fun onChanged(t: Any?) {
        // Observed values must be Connectivity or null; any other type fails this cast.
        handleConnectivity(t as Connectivity?)
    }

    fun handleConnectivity(state: Connectivity?) {
        // Null states are dropped without touching the stream.
        state ?: return

        when (state) {
            Connectivity.WIFI -> {
                activity.startStreaming()
                if (wifiNoticeShown) {
                    com.liulishuo.lingodarwin.center.toast.ToastUtil.show(
                            activity,
                            AppResourceIds.StringResources.b2blive_now_use_wifi
                    )
                }
                wifiNoticeShown = true
            }
            Connectivity.CELLULAR -> {
                activity.streamer.stopStreaming()
                activity.showCellularNetworkDialog(RestartStreamingAction(this))
            }
            else -> {
                // ignore
            }
        }
    }
}
