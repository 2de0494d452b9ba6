/*
 * Declares the chrome events both engine adapters report, with no-op or false defaults, so
 * implementers override only what they need.
 */
package com.liulishuo.lingodarwin.web.compat.client

import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient

/**
 * Chrome client callbacks shared by the X5 and system web view implementations.
 */
interface ChromeClient {

    fun onJsAlert(
        view: WebViewProvider,
        url: String?,
        message: String?,
        result: ConfirmResult?
    ): Boolean {
        return false
    }

    fun onJsPrompt(
        view: WebViewProvider,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: PromptResult?
    ): Boolean {
        return false
    }

    fun onProgressChanged(view: WebViewProvider, newProgress: Int) {
    }

    fun onPageLoaded(view: WebViewProvider?, url: String?) {
    }

    fun onShowFileChooser(
        webView: WebViewProvider?,
        filePathCallback: ValueCallback2<Array<Uri>>?,
        fileChooserParams: WebFeature?
    ): Boolean {
        return false
    }

    fun onReceivedTitle(view: WebViewProvider, title: String?) {
    }

    fun onHideCustomView() {
    }

    fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
    }

    /**
     * The only member without a default; it returns the engine-native client object behind this
     * interface.
     */
    fun getImpl(): Any?
}
