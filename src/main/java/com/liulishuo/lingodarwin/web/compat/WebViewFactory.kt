/*
 * Chooses between the X5 engine and the system WebView for a url and builds the matching view,
 * page client and chrome client. Both wrappers call shouldUseX5 again with their own url, so all
 * three factory calls need the same url to stay on one engine.
 */
package com.liulishuo.lingodarwin.web.compat

import android.content.Context
import android.net.Uri
import android.os.Build
import com.liulishuo.lingodarwin.web.compat.android.WebViewAdapter
import com.liulishuo.lingodarwin.web.compat.client.WebViewClientWrapper
import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider
import com.liulishuo.lingodarwin.web.compat.x5.X5WebView
import com.liulishuo.lingoweb.LingoWeb
import com.liulishuo.thanos.webview.WebViewMonitor
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator

object WebViewFactory {

    fun createWebView(
        context: Context,
        url: String?
    ): WebViewProvider {
        return if (shouldUseX5(url)) {
            X5WebView(context)
        } else {
            // Only system WebView construction is bracketed by the monitor's init calls.
            WebViewMonitor.onInit()
            val androidWebView = WebViewAdapter(context)
            WebViewMonitor.onInitFinished()
            androidWebView
        }
    }

    fun createViewClient(
        url: String?,
        webView: WebViewProvider,
        lingoWeb: LingoWeb
    ): WebViewClientWrapper {
        return WebViewClientWrapper(url, webView, lingoWeb)
    }

    fun createChromeClient(url: String?, webView: WebViewProvider): ChromeClientWrapper {
        return ChromeClientWrapper(url, webView)
    }

    fun shouldUseX5(url: String?): Boolean {
        // Default: X5 on API 22 and below, the system view above it.
        var result = Build.VERSION.SDK_INT <= 22
        if (url != null) {
            val uri = Uri.parse(url)

            // getQueryParameter throws for non-hierarchical URIs such as "mailto:x", so those fall
            // back to the default.
            val temp = try {
                uri.getQueryParameter("webview")
            } catch (e: Exception) {
                // ignore
                null
            }

            if (temp == "x5") {
                result = true
            } else if (temp == "system") {
                result = false
            }
        }

        // X5 is never chosen while the WebNavigator plugin is not ready, whatever the url asks
        // for.
        return result && ServiceLocator.getPlugin(
            WebNavigator::class.java
        ).isReady
    }
}
