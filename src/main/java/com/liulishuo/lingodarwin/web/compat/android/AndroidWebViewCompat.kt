/*
 * Adapts the platform WebViewClient to the ChromeClient2 interface. getImpl hands out an inner
 * WebViewClient, and that client reports loads, errors and resources to WebViewMonitor. For page
 * start, URL overriding and the four-argument error callback, it passes control back to this
 * class's overridable methods, using the WebViewProvider in place of the raw WebView. When a
 * PreFetchRequestInterceptor is present, on API 21 and up it gets first chance to answer each
 * resource request, and getHitTable and clearHitTable expose its hit table. On API 19 and up, page
 * finish runs a script that collects performance timing for PerformanceReportCallback.
 */
package com.liulishuo.lingodarwin.web.compat.android

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.liulishuo.lingodarwin.web.DarwinLog
import com.liulishuo.lingodarwin.web.compat.client.ChromeClient2
import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider
import com.liulishuo.lingodarwin.web.util.WebUtils
import com.liulishuo.lingoweb.LingoWeb
import com.liulishuo.lingoweb.cache.PreFetchRequestInterceptor
import com.liulishuo.lingoweb.safe.PerformanceReportCallback
import com.liulishuo.thanos.webview.WebViewMonitor

open class AndroidWebViewCompat(
    val webview: WebViewProvider,
    val preFetchRequestInterceptor: PreFetchRequestInterceptor? = null
        ) : ChromeClient2 {

    /**
     * Wraps lingoWeb in a PreFetchRequestInterceptor so shouldInterceptRequest can answer requests
     * from it; the one-argument constructor leaves interception off.
     */
    constructor(webView: WebViewProvider, lingoWeb: LingoWeb): this(webView, PreFetchRequestInterceptor(lingoWeb))

    constructor(webView: WebViewProvider): this(webView, null)

    /**
     * Subclasses override this to react to page start; the inner client calls it after notifying
     * WebViewMonitor.
     */
    override fun onPageStarted(webView: WebViewProvider?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(webView, url, favicon)
    }

    override fun onReceivedError(webView: WebViewProvider?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(webView, errorCode, description, failingUrl)
    }

    /**
     * Whatever this returns is handed straight back to WebKit from the inner client, so subclasses
     * decide here whether a navigation is taken over.
     */
    override fun shouldOverrideUrlLoading(webView: WebViewProvider?, url: String?): Boolean {
        return super.shouldOverrideUrlLoading(webView, url)
    }

    /**
     * Returns an empty map when no interceptor was given, so callers need no null check.
     */
    open fun getHitTable(): Map<String, Int> {
        return preFetchRequestInterceptor?.getHitTable() ?: emptyMap()
    }
    
    open fun clearHitTable() {
        preFetchRequestInterceptor?.clearHitTable()
    }
    
    /**
     * Typed as Any, so callers cast it to WebViewClient before installing it on a platform
     * WebView.
     */
    override fun getImpl(): Any = mWebViewClient

    /**
     * Subclass overrides see the provider object rather than the platform WebView, because every
     * forwarding call passes the outer webview.
     */
    private var mWebViewClient: WebViewClient = object : WebViewClient() {
        override fun onLoadResource(view: WebView?, url: String?) {
            // Fires once per loaded resource, before the default handling.
            WebViewMonitor.notifyDarwinWebviewContentArriving()
            super.onLoadResource(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // evaluateJavascript exists only from API 19, so older devices send no performance
            // report.
            if (Build.VERSION.SDK_INT >= 19) {
                // Reads the page's resource, paint and navigation timing entries
                val js = "if(window.performance && window.performance.timing && window" +
                        ".performance.getEntriesByType){JSON.stringify([window.performance" +
                        ".getEntriesByType('resource'),window.performance.getEntriesByType" +
                        "('paint'), window.performance.timing])}"
                // The script yields a JSON array of resource entries, paint entries and the timing
                // object, or undefined when the page lacks those APIs.
                view!!.evaluateJavascript(js, PerformanceReportCallback(url))
            }
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            WebViewMonitor.onPageStart(url)
            WebViewMonitor.notifyDarwinWebviewKernelRendering("Android WebKit WebView")
            // The superclass is not called here; control goes to the outer onPageStarted instead.
            this@AndroidWebViewCompat.onPageStarted(webview, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return this@AndroidWebViewCompat.shouldOverrideUrlLoading(webview, url)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            WebViewMonitor.notifyDarwinWebviewError(errorCode, description)
            this@AndroidWebViewCompat.onReceivedError(webview, errorCode, description, failingUrl)
        }

        // This newer overload only reports to the monitor; it does not reach the outer
        // onReceivedError.
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // WebResourceError's errorCode and description need API 23, so earlier versions go
            // straight to the superclass.
            if (Build.VERSION.SDK_INT >= 23) {
                WebViewMonitor.notifyDarwinWebviewError(
                    error!!.errorCode,
                    error.description.toString()
                )
            }
            super.onReceivedError(view, request, error)
        }

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            var webResourceResponse: WebResourceResponse? = null
            // The monitor gets true when the interceptor returned nothing, meaning the system
            // loads the resource; with a null interceptor the run block yields null, so every
            // request is reported that way and falls through to super.
            if (Build.VERSION.SDK_INT >= 21) {
                webResourceResponse = preFetchRequestInterceptor?.run {
                    shouldInterceptRequest(view, request)
                }
                WebViewMonitor.notifyDarwinWebviewSystemResource(request.url?.toString(), webResourceResponse == null)
            }
            if (webResourceResponse != null) {
                return webResourceResponse
            }
            return super.shouldInterceptRequest(view, request)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            // statusCode and reasonPhrase on WebResourceResponse need API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                WebViewMonitor.notifyDarwinWebviewError(
                    errorResponse!!.statusCode,
                    errorResponse.reasonPhrase
                )
            }
            super.onReceivedHttpError(view, request, errorResponse)
        }


        // Every SSL error is reported to the monitor and logged before WebUtils decides whether to
        // proceed.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            WebViewMonitor.notifyDarwinWebviewError(
                error!!.primaryError,
                error.toString()
            )
            DarwinLog.d(
                "AndroidWebViewClient", "ssl error -> $error"
            )
            // Proceeds only when WebUtils allows it; otherwise the default handling applies
            WebUtils.checkHostAllowed(
                error?.primaryError ?: -1,
                error?.url ?: ""
            ) { allowed ->
                if (allowed) {
                    handler?.proceed()
                    DarwinLog.d(
                        "AndroidWebViewClient", "handler proceed"
                    )
                } else {
                    // Falls back to WebViewClient's default handling, which cancels the load.
                    super.onReceivedSslError(view, handler, error)
                }
            }
        }
    }
}
