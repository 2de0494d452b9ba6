/*
 * Implements WebViewProvider over one platform WebView that it creates from the given context and
 * keeps for its lifetime. Most calls forward directly to that view. Clients and listeners arrive
 * as compat holders and are unwrapped by casting their getImpl results. Result callbacks are
 * wrapped in small adapters before reaching the view. A holder whose implementation is the wrong
 * platform type fails at the cast.
 */
package com.liulishuo.lingodarwin.web.compat.android

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import com.liulishuo.lingodarwin.web.compat.client.ChromeClient
import com.liulishuo.lingodarwin.web.compat.client.ChromeClient2
import com.liulishuo.lingodarwin.web.compat.client.ImplHolder
import com.liulishuo.lingodarwin.web.compat.client.ValueCallback2
import com.liulishuo.lingodarwin.web.compat.client.WebSettingsCompat
import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider

open class WebViewAdapter(context: Context): WebViewProvider {

    private val webView: android.webkit.WebView = android.webkit.WebView(context)

    override fun loadData(data: String, mimeType: String, encoding: String) {
        webView.loadData(data, mimeType, encoding)
    }


    override fun getUrl(): String? = webView.url


    override fun loadUrl(url: String) {
        webView.loadUrl(url)
    }



    override fun reload() {
        webView.reload()
    }


    override fun canGoBack(): Boolean = webView.canGoBack()

    override fun goBack() {
        webView.goBack()
    }

    // URLs of the history entries before the current one
    override fun getHistory(): List<String> {
            // copyBackForwardList gives a snapshot, and the loop takes indices 0 to currentIndex
            // minus 1: with currentIndex 2 it returns entries 0 and 1, and with currentIndex 0, or
            // -1 for an empty list, the range is empty and an empty list is returned.
            val list = webView.copyBackForwardList()

            val urls = ArrayList<String>()
            for(i in 0..list.currentIndex-1) {
                urls.add(list.getItemAtIndex(i).url)
            }
            return urls
        }

    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface(obj: Any, name: String) {
        webView.addJavascriptInterface(obj, name)
    }

    override fun stopLoading() {
       webView.stopLoading()
    }

    override fun setWebContentsDebuggingEnabled(enable: Boolean) {
        // The call is static, so it applies to every WebView in the process; below KitKat it is
        // skipped silently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(enable)
        }
    }

    override fun setClient(webChromeClient: ChromeClient) {
        // The holder's implementation must be a platform WebChromeClient, as
        // WebChromeClientAdapter supplies; any other type throws ClassCastException.
        webView.webChromeClient = webChromeClient.getImpl() as android.webkit.WebChromeClient
    }

    override fun setChromeClient(webViewClient: ChromeClient2) {
        // Installs the holder's implementation as the platform WebViewClient, so it must be one or
        // the cast throws.
        webView.webViewClient = webViewClient.getImpl() as android.webkit.WebViewClient
    }


    override fun getView(): View = webView

    override fun post(action: Runnable): Boolean {
        return webView.post(action)
    }

    override fun getSettings(): WebSettingsCompat {
            // A new wrapper is created on each call, and every one of them wraps the same platform
            // settings object.
            return WebSettingsAdapter(webView.settings)
        }

    override fun setLayoutParams(layoutParams: ViewGroup.LayoutParams) {
        webView.layoutParams = layoutParams
    }

    override fun setVerticalScrollBarEnabled(enable: Boolean) {
        webView.isVerticalScrollBarEnabled = enable
    }

    override fun setHorizontalScrollBarEnabled(enable: Boolean) {
        webView.isHorizontalScrollBarEnabled = enable
    }

    override fun setLongClickable(enable: Boolean) {
        webView.isLongClickable = enable
    }

    override fun setScrollbarFadingEnabled(enable: Boolean) {
        webView.isScrollbarFadingEnabled = enable
    }

    override fun setScrollBarStyle(style: Int) {
        webView.scrollBarStyle = style
    }

    override fun setDrawingCacheEnabled(enable: Boolean) {
        webView.isDrawingCacheEnabled = enable
    }

    override fun evaluateJavascript(script: String, resultCallback: ValueCallback2<String>) {
        // The compat callback is wrapped so the platform view can hand it the script's result as a
        // string.
        webView.evaluateJavascript(script, StringValueCallbackAdapter(resultCallback))
    }

    override fun setPageListener(listener: ImplHolder) {
        // The holder's implementation must be a platform DownloadListener, as
        // DownloadListenerAdapter supplies.
        webView.setDownloadListener(listener.getImpl() as DownloadListener)
    }

    private class StringValueCallbackAdapter(private val callback: ValueCallback2<String>):
        android.webkit.ValueCallback<String> {
        override fun onReceiveValue(value: String) {
            callback.onReceiveValue(value)
        }

    }

}
