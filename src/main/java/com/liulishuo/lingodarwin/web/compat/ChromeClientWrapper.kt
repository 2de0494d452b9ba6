/*
 * Routes chrome events from either the X5 or the system web view to one ChromeCallback supplied by
 * the host screen. At construction it asks WebViewFactory.shouldUseX5 about the url and builds an
 * engine-specific delegate whose overrides call straight back into this wrapper. The wrapper
 * answers JS alerts and prompts itself, and passes progress, file chooser and custom view events
 * on to the callback. getImpl hands out the delegate's underlying client object, so this wrapper
 * is the single place where both engines' behaviour is defined.
 */
package com.liulishuo.lingodarwin.web.compat

import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import com.liulishuo.lingodarwin.web.compat.android.WebChromeClientAdapter
import com.liulishuo.lingodarwin.web.compat.client.ChromeClient
import com.liulishuo.lingodarwin.web.compat.client.ConfirmResult
import com.liulishuo.lingodarwin.web.compat.client.PromptResult
import com.liulishuo.lingodarwin.web.compat.client.ValueCallback2
import com.liulishuo.lingodarwin.web.compat.client.WebFeature
import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider
import com.liulishuo.lingodarwin.web.compat.x5.WebChromeClientCompat

class ChromeClientWrapper(
    url: String?,
    private val mWebView: WebViewProvider
) : ChromeClient {

    /**
     * Set once in init and never reassigned, which is why getImpl can rely on it being non-null.
     */
    private var delegate: ChromeClient? = null
    /**
     * Null until setCallback is called; every forward uses a safe call, so events that arrive
     * earlier are dropped, and the file chooser then reports false.
     */
    private var callback: ChromeCallback? = null

    init {
        // Decided once per wrapper from the url; pass the same url given to
        // WebViewFactory.createWebView so the client matches the engine of the view.
        delegate = if (WebViewFactory.shouldUseX5(url)) {
            // Each override only forwards to the wrapper, so behaviour changes belong in the
            // wrapper's own methods and not in either anonymous delegate.
            object : WebChromeClientCompat(mWebView) {
                override fun onJsAlert(
                    view: WebViewProvider,
                    url: String?,
                    message: String?,
                    result: ConfirmResult?
                ): Boolean {
                    return this@ChromeClientWrapper.onJsAlert(view, url, message, result!!)
                }

                override fun onJsPrompt(
                    view: WebViewProvider,
                    url: String?,
                    message: String?,
                    defaultValue: String?,
                    result: PromptResult?
                ): Boolean {
                    // The wrapper returns false here, so prompts are not handled by this class on
                    // either engine.
                    return this@ChromeClientWrapper.onJsPrompt(
                        view,
                        url,
                        message,
                        defaultValue,
                        result
                    )
                }

                override fun onProgressChanged(view: WebViewProvider, newProgress: Int) {
                    this@ChromeClientWrapper.onProgressChanged(view, newProgress)
                }

                override fun onShowFileChooser(
                    webView: WebViewProvider?,
                    filePathCallback: ValueCallback2<Array<Uri>>?,
                    fileChooserParams: WebFeature?
                ): Boolean {
                    return this@ChromeClientWrapper.onShowFileChooser(
                        webView,
                        filePathCallback,
                        fileChooserParams
                    )
                }
            }
        } else {
            // Only this system-view delegate also overrides onShowCustomView and onHideCustomView;
            // the X5 delegate above does not route those two events to the wrapper.
            object : WebChromeClientAdapter(mWebView) {
                override fun onJsAlert(
                    view: WebViewProvider,
                    url: String?,
                    message: String?,
                    result: ConfirmResult?
                ): Boolean {
                    return this@ChromeClientWrapper.onJsAlert(view, url, message, result!!)
                }

                override fun onJsPrompt(
                    view: WebViewProvider,
                    url: String?,
                    message: String?,
                    defaultValue: String?,
                    result: PromptResult?
                ): Boolean {
                    return this@ChromeClientWrapper.onJsPrompt(
                        view,
                        url,
                        message,
                        defaultValue,
                        result
                    )
                }

                override fun onProgressChanged(view: WebViewProvider, newProgress: Int) {
                    this@ChromeClientWrapper.onProgressChanged(view, newProgress)
                }

                override fun onShowFileChooser(
                    webView: WebViewProvider?,
                    filePathCallback: ValueCallback2<Array<Uri>>?,
                    fileChooserParams: WebFeature?
                ): Boolean {
                    return this@ChromeClientWrapper.onShowFileChooser(
                        webView,
                        filePathCallback,
                        fileChooserParams
                    )
                }

                override fun onShowCustomView(
                    view: View?,
                    callback: WebChromeClient.CustomViewCallback?
                ) {
                    this@ChromeClientWrapper.onShowCustomView(view, callback)
                }

                override fun onHideCustomView() {
                    this@ChromeClientWrapper.onHideCustomView()
                }
            }
        }
    }

    fun setCallback(callback: ChromeCallback) {
        this.callback = callback
    }

    override fun onJsAlert(
        view: WebViewProvider,
        url: String?,
        message: String?,
        result: ConfirmResult?
    ): Boolean {
        // Confirming lets the page's alert call finish at once, and returning true marks the alert
        // as handled, so this class shows no alert UI of its own.
        result?.confirm()
        return true
    }

    override fun onJsPrompt(
        view: WebViewProvider,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: PromptResult?
    ): Boolean {
        return false
    }

    override fun onProgressChanged(view: WebViewProvider, newProgress: Int) {
        // Exceptions thrown by the host's callback are printed and swallowed so they never reach
        // the web engine's callback thread.
        try {
            callback?.onProgressChanged(view, newProgress)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onShowFileChooser(
        webView: WebViewProvider?,
        filePathCallback: ValueCallback2<Array<Uri>>?,
        fileChooserParams: WebFeature?
    ): Boolean {
        // ChromeCallback takes a non-null view, so a null webView yields false without asking the
        // callback; a missing callback also yields false through the elvis.
        return if (webView != null) {
            callback?.onShowFileChooser(webView, filePathCallback, fileChooserParams) ?: false
        } else {
            false
        }
    }

    override fun onShowCustomView(
        view: View?,
        callback: WebChromeClient.CustomViewCallback?
    ) {
        // The parameter named callback shadows the field, so the field must be reached through
        // this.
        this.callback?.onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        callback?.onHideCustomView()
    }

    override fun getImpl(): Any? {
        // Returns the engine-specific client object built in init, an X5 or system chrome client
        // depending on the url.
        return delegate!!.getImpl()
    }

    /**
     * Implemented by the screen that hosts the web view; it sees only the events the wrapper
     * forwards.
     */
    interface ChromeCallback {

        fun onProgressChanged(view: WebViewProvider, newProgress: Int)

        fun onShowFileChooser(
            webView: WebViewProvider,
            filePathCallback: ValueCallback2<Array<Uri>>?,
            fileChooserParams: WebFeature?
        ): Boolean

        fun onHideCustomView()

        fun onShowCustomView(customView: View?, callback: WebChromeClient.CustomViewCallback?)
    }
}
