/*
 * Builds one private platform WebChromeClient whose callbacks forward into this class's
 * ChromeClient methods, wrapping platform types in compat adapters on the way.
 * WebViewAdapter.setClient installs it by casting the result of getImpl. Forwarded callbacks
 * receive the WebViewProvider given to the constructor, not the platform WebView argument, so
 * overriding code works only with the compat view.
 */
package com.liulishuo.lingodarwin.web.compat.android

import android.net.Uri
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.liulishuo.lingodarwin.web.compat.client.ChromeClient
import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider

open class WebChromeClientAdapter(webView: WebViewProvider): ChromeClient {


    private val webChromeClient: WebChromeClient = object : android.webkit.WebChromeClient() {
        // Alerts are confirmed at once and true is returned, so no dialog is shown and this
        // callback is never forwarded.
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            result?.confirm()
            return true
        }

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?,
                                result: JsPromptResult?): Boolean {
            // The platform prompt result is wrapped in AndroidPromptResult even when it is null,
            // so the forwarded method receives a wrapper around null in that case.
            return this@WebChromeClientAdapter.onJsPrompt(webView, url, message, defaultValue, AndroidPromptResult(result))
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            this@WebChromeClientAdapter.onProgressChanged(webView, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            this@WebChromeClientAdapter.onReceivedTitle(webView, title)
        }

        override fun onShowFileChooser(view: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                       fileChooserParams: FileChooserParams?): Boolean {
            // A null callback or null params stays null instead of being wrapped.
            val callback = filePathCallback?.let { ValueCallbackAdapter(it) }
            val params = fileChooserParams?.let { FileChooserParamsAdapter(it) }
            return this@WebChromeClientAdapter.onShowFileChooser(webView, callback, params)
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            this@WebChromeClientAdapter.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            this@WebChromeClientAdapter.onHideCustomView()
        }
    }

    override fun getImpl(): Any {
        return webChromeClient
    }

}
