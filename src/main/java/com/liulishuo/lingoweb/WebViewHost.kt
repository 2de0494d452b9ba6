package com.liulishuo.lingoweb

import android.webkit.WebView

import okhttp3.HttpUrl

/**
 * Supplies the host of the page currently loaded in the WebView, or an empty string.
 */
private class WebViewHost(private val webView: WebView) : () -> String {

    /**
     * A page with no URL or an unparsable one yields "" rather than null.
     */
    override fun invoke(): String =
        webView.url?.let {
            HttpUrl.parse(it)?.host()
        } ?: ""

}
