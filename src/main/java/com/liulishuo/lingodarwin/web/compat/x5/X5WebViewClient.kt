/*
 * Supplies an X5 WebViewClient, exposed through getImpl, that reports page lifecycle, errors and
 * interception results to WebViewMonitor. Page start, string-based URL overrides and the
 * code/description error callback go to this class's own overridable methods. Those methods
 * receive the WebViewProvider rather than the raw X5 view, so subclasses work against the compat
 * API. Resource requests are first offered to an optional X5UrlInterceptor. SSL errors either
 * proceed or get default handling, depending on the verdict from WebUtils.
 */
package com.liulishuo.lingodarwin.web.compat.x5

import android.graphics.Bitmap
import com.liulishuo.lingodarwin.web.DarwinLog
import com.liulishuo.lingodarwin.web.compat.client.ChromeClient2
import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider
import com.liulishuo.lingodarwin.web.util.WebUtils
import com.liulishuo.lingoweb.LingoWeb
import com.liulishuo.lingoweb.cache.interceptor.X5UrlInterceptor
import com.liulishuo.thanos.webview.WebViewMonitor
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

open class X5WebViewClient(
    val webView: WebViewProvider, val resourceCache: X5UrlInterceptor?
) : ChromeClient2 {

    override fun getImpl(): Any = webViewClient

    /**
     * This object is built once per instance and is what X5WebView.setChromeClient installs.
     */
    private var webViewClient: WebViewClient = object : WebViewClient() {
        override fun onLoadResource(p0: WebView?, p1: String?) {
            WebViewMonitor.onContentArriving()
            super.onLoadResource(p0, p1)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            // When loading finishes, the script builds a JSON string of resource entries, paint
            // entries and navigation timing. It does this only when the Performance API has all
            // three members. The result and the page url go to PerformanceCallback.
            view.evaluateJavascript(
                "if(window.performance && window.performance.timing && window.performance.getEntriesByType)" +
                        "{JSON.stringify([window.performance.getEntriesByType('resource'),window.performance.getEntriesByType('paint'), window.performance.timing])}",
                PerformanceCallback(url)
            )
            super.onPageFinished(view, url)
        }

        @Suppress("DEPRECATION")
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            WebViewMonitor.onPageStart(url)
            WebViewMonitor.setKernelDescription("Android X5WebView")
            // Does not call super. The enclosing class's onPageStarted receives the provider
            // instead of the X5 view.
            this@X5WebViewClient.onPageStarted(this@X5WebViewClient.webView, url, favicon)
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(p0: WebView?, p1: String?): Boolean {
            // The outer class's overload makes the decision, so subclasses control navigation, and
            // the X5 view argument is dropped.
            return this@X5WebViewClient.shouldOverrideUrlLoading(
                this@X5WebViewClient.webView,
                p1
            )
        }

        override fun onReceivedError(
            p0: WebView?,
            req: WebResourceRequest?,
            rerr: WebResourceError
        ) {
            WebViewMonitor.onError(rerr.errorCode, rerr.description.toString())
            super.onReceivedError(p0, req, rerr)
        }

        override fun onReceivedError(p0: WebView?, p1: Int, p2: String?, p3: String?) {
            WebViewMonitor.onError(p1, p2)
            // The error is reported first, and then handling is delegated to the outer overload
            // instead of super.
            this@X5WebViewClient.onReceivedError(this@X5WebViewClient.webView, p1, p2, p3)
        }

        override fun onReceivedHttpError(
            p0: WebView?,
            p1: WebResourceRequest?,
            p2: WebResourceResponse
        ) {
            WebViewMonitor.onError(p2.statusCode, p2.reasonPhrase)
            super.onReceivedHttpError(p0, p1, p2)
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            // Without an interceptor, resource is null and the request falls through to the
            // default loading path.
            val resource = resourceCache?.interceptRequest(view, request)
            // The second argument is true when the interceptor produced no response.
            WebViewMonitor.setCacheResource(
                request.url?.toString(),
                resource == null
            )
            return resource ?: super.shouldInterceptRequest(view, request)
        }

        override fun onReceivedSslError(p0: WebView, p1: SslErrorHandler?, err: SslError) {
            WebViewMonitor.onError(err.primaryError, err.toString())
            DarwinLog.d("X5WebViewClient", "ssl error -> $err")
            // 由 WebUtils 判断是否忽略该 SSL 错误继续加载
            WebUtils.checkHostAllowed(err.primaryError, runCatching { err.url }.getOrNull() ?: "") { allowed ->
                if (allowed) {
                    p1?.proceed()
                    return@checkHostAllowed
                }
                super.onReceivedSslError(p0, p1, err)
            }
        }
    }

    /**
     * Builds the interceptor from a LingoWeb instance, so on this path resourceCache is never
     * null.
     */
    constructor (webView: WebViewProvider, lingoWeb: LingoWeb) : this(
        webView,
        X5UrlInterceptor(lingoWeb)
    )
}
