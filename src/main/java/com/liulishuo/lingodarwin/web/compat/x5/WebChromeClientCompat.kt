/*
 * Adapts the smtt SDK's WebChromeClient to the ChromeClient interface. getImpl exposes an inner
 * WebChromeClient whose callbacks wrap SDK objects in X5ConfirmResult, X5PromptResult,
 * X5ValueCallback and FileChooserParamsCompat. These callbacks then forward to this class's
 * overridable methods, passing the constructor's WebViewProvider instead of the SDK WebView.
 * Subclasses override those methods to handle alerts, prompts, progress, titles and file choosing;
 * by default they defer to ChromeClient.
 */
package com.liulishuo.lingodarwin.web.compat.x5

import android.net.Uri
import com.liulishuo.lingodarwin.web.compat.client.ChromeClient
import com.liulishuo.lingodarwin.web.compat.client.ConfirmResult
import com.liulishuo.lingodarwin.web.compat.client.PromptResult
import com.liulishuo.lingodarwin.web.compat.client.ValueCallback2
import com.liulishuo.lingodarwin.web.compat.client.WebFeature
import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * webView is a plain constructor parameter that the inner object captures, so every callback
 * reports this provider whichever SDK WebView fired.
 */
open class WebChromeClientCompat(webView: WebViewProvider) : ChromeClient {

    override fun onJsAlert(view: WebViewProvider, url: String?, message: String?, result: ConfirmResult?): Boolean {
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsPrompt(view: WebViewProvider, url: String?, message: String?, defaultValue: String?, result: PromptResult?): Boolean {
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onProgressChanged(view: WebViewProvider, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebViewProvider, title: String?) {
        super.onReceivedTitle(view, title)
    }

    override fun onShowFileChooser(view: WebViewProvider?, callback: ValueCallback2<Array<Uri>>?, params: WebFeature?): Boolean {
        return super.onShowFileChooser(view, callback, params)
    }

    /**
     * Typed as Any, so callers cast it to the SDK WebChromeClient before installing it.
     */
    override fun getImpl(): Any = webChromeClient

    private var webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            // The returned Boolean tells the SDK whether the alert was handled; result is wrapped
            // even when it is null.
            return this@WebChromeClientCompat.onJsAlert(webView, url, message, X5ConfirmResult(result))
        }

        override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?
        ): Boolean {
            // Unlike alerts, prompts get an X5PromptResult so the outer method can return a typed
            // answer.
            return this@WebChromeClientCompat.onJsPrompt(
                webView, url, message, defaultValue,
                    X5PromptResult(result)
            )
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            this@WebChromeClientCompat.onProgressChanged(webView, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            this@WebChromeClientCompat.onReceivedTitle(webView, title)
        }

        override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: WebChromeClient.FileChooserParams?): Boolean {
            // The callback is always wrapped, null or not, while params becomes
            // FileChooserParamsCompat only when present, so the outer method may receive null
            // params.
            return this@WebChromeClientCompat.onShowFileChooser(
                webView, X5ValueCallback(callback),
                    params?.let(::FileChooserParamsCompat)
            )
        }
    }
}
