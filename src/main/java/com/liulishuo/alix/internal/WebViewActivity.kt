/*
 * Hosts a single web page in a full-window WebView, loading the URL passed in the "extra_url"
 * intent extra and closing at once when that extra is null or empty. onCreate runs setup in a
 * fixed order: the views are bound, then the WebView and LingoWeb are built, then settings and
 * clients are applied. Later steps depend on fields that earlier ones fill. LingoWeb and
 * AlixJSBridge share one WebViewWrapper around the same WebView, and the page can toggle
 * fullscreen or block the back key through AlixJsHandler. PageWebViewClient reports page lifecycle
 * and errors to WebViewMonitor and sends requests through PreFetchRequestInterceptor, while
 * ProgressChromeClient drives the progress bar.
 */
package com.liulishuo.alix.internal

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.annotation.Nullable
import androidx.annotation.RequiresApi
import com.liulishuo.lingodarwin.BuildConfig
import com.liulishuo.alix.R
import com.liulishuo.alix.util.ImmersiveUtils
import com.liulishuo.alix.util.NetworkUtil
import com.liulishuo.alix.util.WebUtils
import com.liulishuo.alix.internal.jsbridge.AlixJSBridge
import com.liulishuo.alix.internal.jsbridge.AlixJsHandler
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingoweb.WebViewWrapper
import com.liulishuo.lingoweb.OkHttpFetcher
import com.liulishuo.lingoweb.LingoWeb
import com.liulishuo.lingoweb.cache.PreFetchRequestInterceptor
import com.liulishuo.thanos.webview.WebViewMonitor
import okhttp3.OkHttpClient
import com.liulishuo.lingoweb.safe.PerformanceReportCallback

class WebViewActivity : BaseFragmentActivity() {

    private var webView: WebView? = null
    private var container: ViewGroup? = null
    private var progressBar: ProgressBar? = null
    private var errorView: View? = null
    private var lingoWeb: LingoWeb? = null
    /**
     * Assigned only in initWebView; onBackPressed and onDestroy read it without a check, so
     * initWebView must run during onCreate before either of them can be reached.
     */
    private lateinit var alixJSHandler: AlixJsHandler

    /**
     * Read from the intent on every access rather than cached; it is null when the extra was never
     * put.
     */
    private val url: String?
        get() = intent.getStringExtra("extra_url")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        // bindViews must come before initWebView, which adds the new WebView to container.
        // initWebView must come before initClients, which dereferences lingoWeb with !!.
        initWindow()
        bindViews()
        initWebView()
        initWebViewSettings()
        initClients()

        loadUrl(url)
    }

    /**
     * A null or empty URL closes the activity instead of leaving a blank page; otherwise loading
     * goes through LingoWeb, not straight to the WebView.
     */
    private fun loadUrl(url: String?) {
        AppLog.debug("WebViewActivity", "url is $url")
        if (TextUtils.isEmpty(url)) {
            finish()
        } else {
            lingoWeb?.loadUrl(url)
        }
    }

    private fun bindViews() {
        container = findViewById(R.id.web_view_container)
        progressBar = findViewById(R.id.web_view_progress)
        errorView = findViewById(R.id.web_view_error)
    }

    /**
     * Every load bypasses the HTTP cache. A text zoom of 100 keeps page text at its own size
     * whatever the system font scale. Wide viewport with overview mode honours the page's viewport
     * meta tag and fits wide pages to the screen width. Pinch zoom stays available, but the
     * on-screen zoom buttons are hidden.
     */
    private fun initWebViewSettings() {
        webView?.run {
            settings.let {
                it.cacheMode = WebSettings.LOAD_NO_CACHE
                it.setAppCacheEnabled(false)
                it.setSupportZoom(true)
                it.domStorageEnabled = true
                it.useWideViewPort = true
                it.loadWithOverviewMode = true
                it.builtInZoomControls = false
                it.mediaPlaybackRequiresUserGesture = false
                it.textZoom = 100
            }
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
        }

        // Remote inspection of page contents is turned on only in debug builds running API 19 or
        // later.
        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    private fun initWindow() {
        // Every immersive window change, including the white background behind the status bar, is
        // skipped when ImmersiveUtils reports immersive mode disabled.
        if (ImmersiveUtils.isImmersiveEnabled()) {
            window.decorView.setBackgroundColor(Color.WHITE)
            ImmersiveUtils.enableImmersive(this)
            ImmersiveUtils.setStatusBarDarkFont(this, true)
            ImmersiveUtils.setStatusBarColor(this, Color.WHITE)
            ImmersiveUtils.setFullImmersive(this)
        }
    }

    private fun initWebView() {
        // The WebView is created in code with the activity as its context and filled into the
        // container; if the container was not found, the view is never attached.
        webView = WebView(this).also {
            container?.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // A single wrapper is handed to both LingoWeb and the JS bridge, so both act on the same
        // WebView.
        val webViewWrapper = WebViewWrapper(webView)
        lingoWeb = LingoWeb(webViewWrapper, OkHttpFetcher(OkHttpClient.Builder()))
        lingoWeb?.attachWebView(AlixManager.config.appId, BuildConfig.VERSION_NAME, "AndroidApi")
        alixJSHandler = AlixJsHandler(this, this)
        val jsBridge = AlixJSBridge(webViewWrapper, alixJSHandler)
        // Lets page script switch system bars through setFullscreen.
        alixJSHandler.setJsListener(object : AlixJsHandler.JsListener {
            override fun onFullscreenChanged(fullscreen: Boolean) {
                setFullscreen(fullscreen)
            }
        })

        lingoWeb?.attachBridge(jsBridge)
    }

    private fun initClients() {
        webView?.webChromeClient = ProgressChromeClient(this)
        // Needs lingoWeb to be non-null, so it relies on initWebView having run first.
        val feedbackLogger = PreFetchRequestInterceptor(lingoWeb!!)
        webView?.webViewClient = PageWebViewClient(this, feedbackLogger)
    }

    override fun onDestroy() {
        super.onDestroy()
        alixJSHandler.onDestroy()
        // The view is detached from the container before destroy(). webView is then set to null so
        // that onBackPressed falls through to the default behaviour.
        container?.removeView(webView)
        webView?.destroy()
        webView = null
    }

    private fun showTryAgainDialog() {
        // Cancel closes the activity. The other button reloads only when a network is connected
        // and otherwise shows this dialog again, so the user keeps choosing until one of the two
        // succeeds.
        val dialog: AlertDialog = AlertDialog.Builder(this)
            .setTitle("获取数据失败,请稍后重试")
            .setPositiveButton(android.R.string.cancel) { _, _ -> finish() }
            .setNegativeButton("重试") { _, _ ->
                if (NetworkUtil.isNetworkConnected(this)) {
                    errorView?.visibility = View.GONE
                    webView?.reload()
                } else {
                    showTryAgainDialog()
                }
            }
            .create()
        // Neither back nor an outside tap dismisses it, so one of the two buttons is the only way
        // out.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // No dialog is shown once the activity is finishing.
        if (isFinishing) {
            return
        }
        dialog.show()
    }

    private fun setFullscreen(fullscreen: Boolean) {
        if (fullscreen) {
            hideSystemUi()
        } else {
            showSystemUi()
        }
    }

    /**
     * Setting only LAYOUT_STABLE clears the hide and fullscreen flags set by hideSystemUi, which
     * brings the bars back.
     */
    private fun showSystemUi() {
        supportActionBar?.show()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        ImmersiveUtils.enableImmersive(this)
        ImmersiveUtils.setStatusBarDarkFont(this, true)
    }

    private fun hideSystemUi() {
        // Sticky immersive keeps the bars hidden; a swipe shows them only briefly.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        supportActionBar?.hide()
    }

    override fun onBackPressed() {
        // Page script can block the back key entirely. Otherwise back steps through WebView
        // history and leaves only when there is none, or when the view is already destroyed.
        if (alixJSHandler.shouldInterceptClose()) {
            AppLog.debug("WebViewActivity", "intercept close")
        } else {
            if (webView == null) {
                super.onBackPressed()
            } else if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Feeds WebViewMonitor from the page lifecycle and handles load failures by showing the
     * activity's error view and retry dialog.
     */
    class PageWebViewClient(
        private val activity: WebViewActivity,
        private val feedbackLogger: PreFetchRequestInterceptor
    ) : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            WebViewMonitor.onPageStart(url)
            WebViewMonitor.setKernelDescription("Android WebKit WebView")
            super.onPageStarted(view, url, favicon)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            WebViewMonitor.onContentArriving()
            super.onLoadResource(view, url)
        }

        /**
         * The script yields a JSON string of resource entries, paint entries and navigation timing
         * only when the Performance API exists. The callback is tagged with the page URL.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Collects resource, paint and navigation timings of the loaded page
                val script = "if(window.performance && window.performance.timing && window.performance.getEntriesByType)" +
                    "{JSON.stringify([window.performance.getEntriesByType('resource')," +
                    "window.performance.getEntriesByType('paint'), window.performance.timing])}"
                view!!.evaluateJavascript(script, PerformanceReportCallback(url))
            }
            super.onPageFinished(view, url)
        }

        /**
         * This overload only reports the error. In the platform's default implementation, the
         * super call forwards main-frame errors to the four-argument overload below, which shows
         * the error UI.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WebViewMonitor.onError(error!!.errorCode, error.description.toString())
            }
            super.onReceivedError(view, request, error)
        }

        /**
         * HTTP error statuses are reported with their code and reason phrase, but no error UI is
         * shown.
         */
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebViewMonitor.onError(errorResponse!!.statusCode, errorResponse.reasonPhrase)
            }
            super.onReceivedHttpError(view, request, errorResponse)
        }

        @Nullable
        @RequiresApi(value = Build.VERSION_CODES.LOLLIPOP)
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // The prefetch interceptor gets the first chance to answer; a null result falls back
            // to the default network load.
            return feedbackLogger.shouldInterceptRequest(view, request) ?: super.shouldInterceptRequest(view, request)
        }

        /**
         * Reports the error, then shows the error view and retry dialog unless the activity is
         * already finishing.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            WebViewMonitor.onError(errorCode, description)
            if (activity.isFinishing) {
                return
            }
            activity.errorView?.visibility = View.VISIBLE
            activity.showTryAgainDialog()
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            WebViewMonitor.onError(error!!.primaryError, error.toString())
            // WebUtils decides from the primary error code and URL; -1 and "" stand in for a null
            // error. A true result proceeds, while false uses the default handling, which cancels
            // the load.
            WebUtils.checkTrustedHost(error?.primaryError ?: -1, error?.url ?: "") { proceed ->
                if (proceed) {
                    handler?.proceed()
                } else {
                    super.onReceivedSslError(view, handler, error)
                }
            }
        }
    }

    /**
     * Mirrors load progress into the activity's progress bar and answers JavaScript alerts without
     * showing them.
     */
    class ProgressChromeClient(private val activity: WebViewActivity) : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            try {
                activity.progressBar?.progress = newProgress

                // For example, progress 40 only moves the bar, and the bar is hidden only at 100.
                if (newProgress != 100) {
                    return
                }

                activity.runOnUiThread { activity.progressBar?.visibility = View.GONE }
            } catch (e: Throwable) {
                AppLog.error("WebViewActivity", "error onProgressChanged", e)
            }
        }

        /**
         * Confirming at once and returning true means alert() returns in the page without any
         * dialog appearing.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            result.confirm()

            return true
        }
    }

    companion object {
        /**
         * Puts the URL under the same key that the url property reads.
         */
        fun launch(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("extra_url", url)
            context.startActivity(intent)
        }
    }
}
