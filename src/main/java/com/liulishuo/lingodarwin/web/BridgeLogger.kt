/*
 * Forwards lingoweb's log output to DarwinLog under the DarwinJsBridge tag; only ERROR passes the
 * throwable along, and unlisted priorities such as Log.ASSERT are silently dropped.
 */
package com.liulishuo.lingodarwin.web

import android.util.Log
import com.liulishuo.lingoweb.Logger

internal object BridgeLogger : Logger.LogSink {
    override fun log(priority: Int, message: String?, throwable: Throwable?) {
        when (priority) {
            Log.VERBOSE -> DarwinLog.v("DarwinJsBridge", message)
            Log.DEBUG -> DarwinLog.d("DarwinJsBridge", message)
            Log.INFO -> DarwinLog.i("DarwinJsBridge", message)
            Log.WARN -> DarwinLog.w("DarwinJsBridge", message)
            Log.ERROR -> DarwinLog.e("DarwinJsBridge", throwable, message)
        }
    }
}
