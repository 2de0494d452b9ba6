package com.liulishuo.lingoweb.safe;

import android.webkit.ValueCallback;

import com.liulishuo.thanos.webview.WebViewMonitor;
import com.liulishuo.thanossdk.utils.ThanosConfig;

/**
 * Receives what the finished page's script returned (the JSON of its window.performance
 * entries and timing) and hands it with the page's url to the page performance report.
 */
public class PerformanceReportCallback implements ValueCallback<String> {

    private final String url;

    public PerformanceReportCallback(String url) {
        this.url = url;
    }

    @Override
    public void onReceiveValue(String value) {
        WebViewMonitor.onPageFinish(ThanosConfig.INSTANCE.currentTimestampUsec(), url, value);
    }
}
