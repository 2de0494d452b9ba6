/*
 * Adapts a Tencent X5 WebView to the WebViewProvider interface by forwarding each call to one
 * WebView built at construction. Client, chrome client and download listener objects arrive
 * wrapped, and their impl is cast to the X5 type before it is installed. getView returns that same
 * instance, so layout, scrolling and JavaScript calls all act on the view that is shown.
 */
package com.liulishuo.lingodarwin.web.compat.x5

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.web.compat.client.ChromeClient
import com.liulishuo.lingodarwin.web.compat.client.ImplHolder
import com.liulishuo.lingodarwin.web.compat.client.ValueCallback2
import com.liulishuo.lingodarwin.web.compat.client.ChromeClient2
import com.liulishuo.lingodarwin.web.compat.client.WebSettingsCompat
import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class X5WebView(context: Context) : WebViewProvider {
    /**
     * Created eagerly from the given context and not reassigned in this class; every override
     * below delegates to it.
     */
    private var webView = WebView(context)

    override fun getHistory(): MutableList<String> {
        val result = mutableListOf<String>()
        // With currentIndex 2, this adds entries 0 and 1. The current page and any forward entries
        // are left out, and at index 0 the result is an empty list.
        val history = webView.copyBackForwardList()
        // 仅收集当前页面之前的记录
        for (i in 0 until history.currentIndex) {
            val item = history.getItemAtIndex(i)
            result.add(item.originalUrl)
        }
        return result
    }

    override fun loadData(data: String, mimeType: String, encoding: String) {
        webView.loadData(data, mimeType, encoding)
    }

    override fun getUrl(): String? {
        return webView.url
    }

    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun reload() {
        webView.reload()
    }

    override fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    override fun setWebContentsDebuggingEnabled(enabled: Boolean) {
        // This is a static call, so it applies to every X5 WebView in the process, not just this
        // instance.
        WebView.setWebContentsDebuggingEnabled(enabled)
    }

    override fun addJavascriptInterface(obj: Any, name: String) {
        webView.addJavascriptInterface(obj, name)
    }

    override fun setClient(client: ChromeClient) {
        // The wrapped impl must be an X5 WebChromeClient, or the cast throws ClassCastException.
        webView.setWebChromeClient(client.getImpl() as WebChromeClient)
    }

    override fun setChromeClient(client: ChromeClient2) {
        // The ChromeClient2 impl is installed as the navigation WebViewClient, such as the object
        // that X5WebViewClient returns from getImpl.
        webView.setWebViewClient(client.impl as WebViewClient)
    }

    override fun goBack() {
        webView.goBack()
    }

    override fun setVerticalScrollBarEnabled(enabled: Boolean) {
        webView.isVerticalScrollBarEnabled = enabled
    }

    override fun setHorizontalScrollBarEnabled(enabled: Boolean) {
        webView.isHorizontalScrollBarEnabled = enabled
    }

    override fun stopLoading() {
        webView.stopLoading()
    }

    override fun getSettings(): WebSettingsCompat {
        // Each call wraps the current settings object in a new adapter.
        return X5WebSettingsCompat(webView.settings)
    }

    override fun getView(): View {
        return webView
    }

    override fun post(action: Runnable): Boolean {
        return webView.post(action)
    }

    override fun setLayoutParams(layoutParams: ViewGroup.LayoutParams) {
        webView.layoutParams = layoutParams
    }

    override fun setLongClickable(longClickable: Boolean) {
        webView.isLongClickable = longClickable
    }

    override fun setScrollbarFadingEnabled(fadeScrollBars: Boolean) {
        webView.isScrollbarFadingEnabled = fadeScrollBars
    }

    override fun setScrollBarStyle(style: Int) {
        webView.scrollBarStyle = style
    }

    override fun setDrawingCacheEnabled(enabled: Boolean) {
        webView.isDrawingCacheEnabled = enabled
    }

    override fun evaluateJavascript(script: String, resultCallback: ValueCallback2<String>) {
        // The X5 result callback is adapted to ValueCallback2, and the JavaScript result string is
        // passed through unchanged.
        webView.evaluateJavascript(script) {
            resultCallback.onReceiveValue(it)
        }
    }

    override fun setPageListener(listener: ImplHolder) {
        // The holder's impl is registered as the X5 DownloadListener, and the cast throws if it is
        // another type.
        webView.setDownloadListener(listener.impl as DownloadListener)
    }
}
