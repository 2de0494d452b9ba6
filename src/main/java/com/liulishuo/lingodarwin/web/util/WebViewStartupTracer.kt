/*
 * Measures how long a WebView takes to start. markStart records the elapsed-realtime start, and
 * reportStartup logs and tracks the difference once per instance. The report is tagged type 0 for
 * the first instance started in the process and 1 for later ones.
 */
package com.liulishuo.lingodarwin.web.util

import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.web.DarwinLog

class WebViewStartupTracer {
    private var reported = false

    private var startTime: Long = 0

    private var type = 1

    companion object {
        private var firstLaunch = true
    }

    fun markStart() {
        startTime = android.os.SystemClock.elapsedRealtime()
        // type 0 marks the first WebView start in this process
        if (firstLaunch) {
            type = 0
        }
        firstLaunch = false
    }

    fun reportStartup() {
        // Later calls return early, so each instance reports at most one duration.
        if (reported) {
            return
        }

        val duration = android.os.SystemClock.elapsedRealtime() - startTime
        val attach = hashMapOf("duration" to duration.toString(), "type" to type.toString())
        DarwinLog.log("WebViewTracer", "webview startUp cost duration = $duration type = $type")
        UmsTracker.trackAction("webview_init", attach)
        reported = true
    }
}
