package com.liulishuo.lingodarwin.web.compat.client

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.liulishuo.lingodarwin.web.DarwinLog
import com.liulishuo.lingodarwin.web.compat.WebViewFactory
import com.liulishuo.lingodarwin.web.compat.android.AndroidWebViewCompat
import com.liulishuo.lingodarwin.web.compat.x5.X5WebViewClient
import com.liulishuo.lingoweb.LingoWeb

class WebViewClientWrapper(
    url: String?,
    private val mWebView: WebViewProvider,
    lingoWeb: LingoWeb
) : ChromeClient2 {

    /**
     * Built once in init and never reassigned; getImpl depends on that.
     */
    private var delegate: ChromeClient2? = null
    /**
     * Null until setCallback is called; errors and page starts arriving earlier are dropped.
     */
    private var callback: PageCallback? = null

    init {
        // Same engine decision as WebViewFactory.createWebView, so it must get the same url.
        delegate = if (WebViewFactory.shouldUseX5(url)) {
            // The X5 and system delegates below are identical copies; a change to url handling has
            // to be made in both.
            object : X5WebViewClient(mWebView, lingoWeb) {
                override fun shouldOverrideUrlLoading(
                    view: WebViewProvider?,
                    url: String?
                ): Boolean {
                    if (url != null && (url.startsWith("hiapplink://") || url.startsWith("hiapp://"))) {
                        DarwinLog.info(
                            "DWWebViewClient",
                            "wv[handle huawei link!]"
                        )
                        // Any launch failure, such as no app handling the scheme, is logged and
                        // swallowed.
                        try {
                            val intent =
                                Intent("android.intent.action.VIEW")
                            intent.data = Uri.parse(url)
                            mWebView.view.context.startActivity(intent)
                        } catch (e: Exception) {
                            DarwinLog.error(
                                "DWWebViewClient",
                                e,
                                "wv[hiapp intent error!]"
                            )
                        }
                        // Returning true even after a failed launch keeps the web view from trying
                        // to load the custom scheme itself.
                        return true
                    }
                    return this@WebViewClientWrapper.shouldOverrideUrlLoading(view, url!!)
                }

                override fun onReceivedError(
                    view: WebViewProvider?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    this@WebViewClientWrapper.onReceivedError(
                        view,
                        errorCode,
                        description,
                        failingUrl
                    )
                }

                override fun onPageStarted(
                    view: WebViewProvider?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    this@WebViewClientWrapper.onPageStarted(view, url, favicon)
                }
            }
        } else {
            // System-view variant; keep its behaviour in step with the X5 delegate above.
            object : AndroidWebViewCompat(mWebView, lingoWeb) {
                override fun shouldOverrideUrlLoading(
                    view: WebViewProvider?,
                    url: String?
                ): Boolean {
                    // Same interception rule as the X5 delegate: a null url skips it.
                    if (url != null && (url.startsWith("hiapplink://") || url.startsWith("hiapp://"))) {
                        DarwinLog.info(
                            "DWWebViewClient",
                            "wv[handle huawei link!]"
                        )
                        try {
                            val intent =
                                Intent("android.intent.action.VIEW")
                            intent.data = Uri.parse(url)
                            mWebView.view.context.startActivity(intent)
                        } catch (e: Exception) {
                            DarwinLog.error(
                                "DWWebViewClient",
                                e,
                                "wv[hiapp intent error!]"
                            )
                        }
                        return true
                    }
                    return this@WebViewClientWrapper.shouldOverrideUrlLoading(view, url!!)
                }

                override fun onReceivedError(
                    view: WebViewProvider?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    this@WebViewClientWrapper.onReceivedError(
                        view,
                        errorCode,
                        description,
                        failingUrl
                    )
                }

                override fun onPageStarted(
                    view: WebViewProvider?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    this@WebViewClientWrapper.onPageStarted(view, url, favicon)
                }
            }
        }
    }

    fun setCallback(callback: PageCallback) {
        this.callback = callback
    }

    override fun onReceivedError(
        view: WebViewProvider?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // Forwards the engine's error details unchanged; nothing is retried here.
        callback?.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onPageStarted(view: WebViewProvider?, url: String?, favicon: Bitmap?) {
        callback?.onPageStarted(view, url, favicon)
    }

    override fun getImpl(): Any? {
        // Returns the engine-native client object built in init.
        return delegate!!.getImpl()
    }

    companion object

    /**
     * Implemented by the host screen to learn when a page starts loading or fails.
     */
    interface PageCallback {

        fun onPageStarted(view: WebViewProvider?, url: String?, favicon: Bitmap?)

        fun onReceivedError(
            view: WebViewProvider?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        )
    }
}
