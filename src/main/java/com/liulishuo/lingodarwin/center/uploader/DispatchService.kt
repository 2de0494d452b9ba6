/*
 * Carries DWUploader calls from another process as intents and carries their results back. send
 * packs the method name, the call's Bundle and, if given, the callback wrapped as a ResultReceiver
 * into one intent. onHandleIntent unpacks it and calls DWUploader again, with a callback that
 * reports through that receiver. Result code 1 means complete; 2 means error and carries the stack
 * trace as text.
 */
package com.liulishuo.lingodarwin.center.uploader

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.util.Log
import com.liulishuo.lingouploader.UploadCallback

class DispatchService: IntentService("dispatchUploadIPCMessage") {

    /**
     * IntentService runs this on a worker thread, one intent at a time; a null intent or an
     * unknown method is ignored.
     */
    override fun onHandleIntent(intent: Intent?) {
        intent?.run {
            when (getStringExtra("method")) {
                "submit" -> {
                    val callback: ResultReceiver? = getParcelableExtra("callback")
                    // The cast throws if the extra is missing or holds another type.
                    val item: SubmitItemWrapper = getSerializableExtra("submitItem") as SubmitItemWrapper

                    DWUploader.submit(item.to(), toCallback(callback))
                }
                "forceTrigger" -> {
                    val callback: ResultReceiver? = getParcelableExtra("callback")
                    // Assigning to a non-null String throws if the type extra is absent.
                    val type: String = getStringExtra("type")

                    DWUploader.forceTrigger(type, toCallback(callback))
                }
            }
        }
    }

    companion object {

        fun send(context: Context, method: String, params: Bundle, callback: UploadCallback?) {
            val intent = Intent().apply {
                setClass(context, DispatchService::class.java)
                putExtra("method", method)
                // The params share the extras with "method" and "callback", so their keys must not
                // use those names.
                putExtras(params)

                callback?.run {
                    putExtra("callback", toReceiver(callback))
                }
            }

            context.startService(intent)
        }

        private fun toCallback(resultReceiver: ResultReceiver?): UploadCallback {
            return ReceiverCallback(resultReceiver)
        }

        private fun toReceiver(callback: UploadCallback): ResultReceiver {
            // The main-looper Handler makes the sender's callback run on the sender's main thread.
            return CallbackReceiver(callback, Handler(Looper.getMainLooper()))
        }

        /**
         * With a null receiver, as when the sender passed no callback, results are dropped.
         */
        private class ReceiverCallback(private val receiver: ResultReceiver?) : UploadCallback {
            override fun onComplete() {
                receiver?.send(1, null)
            }

            override fun onError(throwable: Throwable) {
                receiver?.send(2, Bundle().apply {
                    // The Throwable itself is not put in the Bundle, only its stack trace string.
                    // The receiving side rebuilds a plain Exception with that text as its message.
                    putString("throwable", Log.getStackTraceString(throwable))
                })
            }
        }

        private class CallbackReceiver(private val callback: UploadCallback, handler: Handler): ResultReceiver(handler) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                super.onReceiveResult(resultCode, resultData)

                // Only codes 1 and 2, the two that ReceiverCallback sends, are accepted; any other
                // code throws.
                when (resultCode) {
                    1 -> callback.onComplete()
                    2 -> callback.onError(Exception(resultData?.getString("throwable")))
                    else -> throw IllegalArgumentException("illegal result code = $resultCode")
                }
            }
        }
    }
}
