/*
 * Helper types for LiveStreamingActivity: a result action that calls launch again after an OK
 * result for request 0, and a connectivity observer that starts or pauses streaming. There is also
 * a Dexter permission-error logger and an adapter that turns a lambda into a dialog click
 * listener.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.corona.R
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.streaming.data.ui.Connectivity
import rx.functions.Action1

class LiveStreamingActivity : FragmentActivity() {

    /**
     * Only request code 0 is acted on. Other codes, and any result other than RESULT_OK, are
     * ignored, so backing out leaves nothing further to happen.
     */
    private class PermissionResultAction(
            private val activity: FragmentActivity,
            private val sessionId: String) : Action1<ActivityResultInfo> {
        override fun call(result: ActivityResultInfo) {
            if (result.requestCode == 0) {
                handleResult(result)
            }
        }

        private fun handleResult(result: ActivityResultInfo) {
            if (result.resultCode == Activity.RESULT_OK) {
                launch(activity, sessionId)
            }
        }
    }

    private class ConnectivityObserver(
            private val activity: LiveStreamingActivity
    ) : Observer<Connectivity?> {

        /**
         * Makes the first WIFI event skip the toast. For example, WIFI gives no toast and sets the
         * flag, CELLULAR stops streaming, and the next WIFI restarts streaming and shows the
         * toast.
         */
        private var wifiNotified = false

        fun onConnectivityChanged(connectivity: Connectivity?) {
            when (connectivity) {
                Connectivity.WIFI -> {
                    activity.startStreaming()
                    if (wifiNotified) {
                        ToastUtil.show(activity, R.string.corona_now_use_wifi)
                    }
                    wifiNotified = true
                }
                // Streaming stops at once and restarts only if the dialog callback runs; null and
                // other values fall to the empty branch.
                Connectivity.CELLULAR -> {
                    activity.streamingView.stopStreaming()
                    activity.showCellularDialog {
                        activity.startStreaming()
                    }
                }
                else -> {

                }
            }
        }

        override fun onChanged(t: Connectivity?) = onConnectivityChanged(t)
    }


    /**
     * Permission request errors are logged at debug level only.
     */
    private object PermissionErrorListener : PermissionRequestErrorListener {
        override fun onError(e: DexterError?) {
            CoronaLogger.debug("LiveStreamingActivity", "check record permission error $e")
        }
    }

    private class OnConfirmClickListener(
            private val callback: (() -> Unit)
    ) : DialogInterface.OnClickListener {

        /**
         * The callback runs for every button; dialog and which are ignored.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
            callback.invoke()
        }
    }
}
