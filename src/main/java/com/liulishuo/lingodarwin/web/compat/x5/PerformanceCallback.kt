package com.liulishuo.lingodarwin.web.compat.x5

import com.liulishuo.thanos.webview.WebViewMonitor
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.tencent.smtt.sdk.ValueCallback

/**
 * The X5 engine's form of PerformanceReportCallback: takes what the finished page's script
 * returned (the JSON of its window.performance entries and timing) to the page performance report
 * with the page's url.
 */
class PerformanceCallback(private val url: String?) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        WebViewMonitor.onPageFinish(ThanosConfig.currentTimestampUsec(), url, value)
    }
}
