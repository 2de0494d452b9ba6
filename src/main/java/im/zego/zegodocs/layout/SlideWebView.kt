/*
 * A WebView that shows a slide document and moves through it by running page functions such as
 * gotoPage, nextStep and previousStep through evaluateJavascript. The page reports back through
 * JsBridge, registered as window.android, whose syncCurrentPage and syncCurrentStep update the
 * shared currentPage and currentStep fields. goToPageStep sets intentStep and needSyncWithStep,
 * and each step report then posts another step until the page reaches the target, then fires the
 * scroll listener. The load listener fires once, for whichever comes first: a bridge report, a
 * load error, or a 3000 ms timer after onPageFinished. Public page and step numbers are 1-based
 * and stored fields are 0-based.
 */
package im.zego.zegodocs.layout

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import android.util.DisplayMetrics
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.liulishuo.thanos.webview.WebViewMonitor
import im.zego.zegodocs.IZegoDocsViewCurrentStepChangeListener
import im.zego.zegodocs.IZegoDocsViewLoadListener
import im.zego.zegodocs.IZegoDocsViewScrollCompleteListener
import com.liulishuo.lingoweb.safe.PerformanceReportCallback

class SlideWebView(context: Context, loadFileListener: IZegoDocsViewLoadListener?) : WebView(context) {
    /**
     * True while goToPageStep is driving the page toward intentStep; syncCurrentStep reads it to
     * choose between stepping again and notifying stepChangeListener.
     */
    @Volatile private var needSyncWithStep = false
    /**
     * Set by navigation calls and step reports; while true, getCurrentPageNumber returns
     * currentPage instead of a stored JS result.
     */
    private var scrolling = false
    /**
     * Upper bound for isValidPage and nextPage2; it stays 0 until setPageCount is called, and then
     * no page counts as valid.
     */
    private var pageCount = 0
    @Volatile private var currentPage = 0
    @Volatile private var currentStep = 0
    /**
     * 0-based target step for goToPageStep; compared against currentStep on each step report.
     */
    @Volatile private var intentStep = 0
    private var stepChangeListener: IZegoDocsViewCurrentStepChangeListener? = null
    private var scrollCompleteListener: IZegoDocsViewScrollCompleteListener? = null
    /**
     * Key under which getCurrentPageNumber looks up a stored result in jsResults.
     */
    private val currentPageJs = "javascript:currentPage()"
    private var viewCache: HashMap<Int, View?> = hashMapOf()
    private val uiHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Kept as fixed instances so the same Runnable objects are posted on every step.
     */
    private val nextStepRunnable = Runnable { executeJs("javascript:nextStep()") }
    private val previousStepRunnable = Runnable { executeJs("javascript:previousStep()") }
    /**
     * One-shot load callback: each path that reports a result sets it to null, so only the first
     * outcome reaches the caller.
     */
    private var loadListener: IZegoDocsViewLoadListener?
    private val jsResults = ArrayMap<String, String?>()

    /**
     * Handles page lifecycle events by feeding the monitor, scaling the content and ending the
     * pending load report.
     */
    inner class SlideWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // On KITKAT and later, sends the resource entries, paint entries and timing as JSON to
            // PerformanceReportCallback; the expression yields nothing when the Performance API is
            // missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript(
                        "if(window.performance && window.performance.timing && window.performance.getEntriesByType){"+
                        "JSON.stringify([window.performance.getEntriesByType('resource'),window.performance.getEntriesByType('paint'), window.performance.timing])"+
                        "}", PerformanceReportCallback(url))
            }

            DocsLogger.log("onPageFinished: $url")
            // Scaling runs before initPlatform(1), so the page is initialised at its final zoom.
            scaleToViewWidth()
            executeJs("javascript:initPlatform(1)")
            // Fallback for pages that never call the bridge: success is reported after 3000 ms.
            // The runnable checks loadListener again because a bridge report or an error may have
            // cleared it in the meantime.
            loadListener?.apply {
                uiHandler.postDelayed(object : Runnable {
                    override fun run() {
                        loadListener?.onLoadFile(0)
                        loadListener = null
                    }
                }, 3000)
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            WebViewMonitor.onPageStart(url)
            WebViewMonitor.setKernelDescription("Android WebKit WebView")
            DocsLogger.log("onPageStarted: $url")
        }

        @TargetApi(23)
        override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError) {
            // Errors from any resource go to the monitor, but only a main-frame failure ends the
            // load.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WebViewMonitor.onError(error.errorCode, error.description.toString())
            }
            if (request?.isForMainFrame == true) {
                loadListener?.onLoadFile(2000003)
                loadListener = null
            }
        }

        @RequiresApi(21)
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Records the HTTP status and reason phrase with the monitor.
                WebViewMonitor.onError(errorResponse!!.statusCode, errorResponse.reasonPhrase)
            }

            // An HTTP error on the main page reports load code 2000003.
            if (request?.isForMainFrame == true) {
                loadListener?.onLoadFile(2000003)
                loadListener = null
            }
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            WebViewMonitor.onContentArriving()
            super.onLoadResource(view, url)
        }

        // Legacy overload with an int error code; it has no main-frame check, so every error it
        // receives ends the load with 2000003.
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            WebViewMonitor.onError(errorCode, description)
            loadListener?.onLoadFile(2000003)
            loadListener = null
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        // An SSL error is logged to the monitor and ends the load with the same failure code.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            WebViewMonitor.onError(error?.primaryError, error?.toString())

            loadListener?.onLoadFile(2000003)
            loadListener = null
        }

        // Returning true keeps the WebView from navigating to any URL the page tries to open.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) = true
    }

    inner class SlideChromeClient : WebChromeClient() {
        /**
         * Alerts are logged and confirmed right away, so no dialog appears and the page's script
         * continues.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            DocsLogger.log(message)
            result.confirm()
            return true
        }

        /**
         * Console output goes to DocsLogger; returning true marks the message as handled.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            consoleMessage?.let {
                DocsLogger.log("${it.message()}  -- From line ${it.lineNumber()}  of ${it.sourceId()}")
            }
            return true
        }
    }

    inner class JsBridge {
        @JavascriptInterface
        fun log(msg: String) {
            DocsLogger.log("jsLog -> $msg")
        }

        @JavascriptInterface
        fun syncCurrentPage(idxPage: String) {
            // A string that does not parse leaves all three fields as they were, including
            // currentStep.
            try {
                currentPage = idxPage.toInt()
                currentStep = 0
                // While goToPageStep has a page jump in progress, intentStep is kept so that the
                // step sync can continue once the new page arrives.
                if (!needSyncWithStep) {
                    intentStep = 0
                }
            } catch (e: Exception) {
            }
            DocsLogger.log("$this -> syncCurrentPage : $idxPage")

            // A page report counts as a successful load.
            loadListener?.apply {
                uiHandler.post {
                    loadListener?.onLoadFile(0)
                    loadListener = null
                }
            }
        }

        @JavascriptInterface
        fun syncCurrentStep(idxStep: String) {
            scrolling = true
            try {
                // An unparseable value keeps the previous currentStep.
                currentStep = idxStep.toInt()
            } catch (e: Exception) {
            }
            // Negative steps are ignored: no load report, no stepping, no listener call.
            if (currentStep < 0) {
                return
            }
            DocsLogger.log("$this -> idxStep:$idxStep, currentStep: $currentStep, intentStep: $intentStep, needSyncWithStep: $needSyncWithStep")

            loadListener?.apply {
                // loadListener invoke first then step-callback later.
                uiHandler.post {
                    loadListener?.onLoadFile(0)
                    loadListener = null
                }
            }
            // Example: intentStep 2, and the page reports step 0, then posts nextStep; it reports
            // 1, then posts nextStep; it reports 2, then scroll completes and the sync flags
            // reset.
            if (needSyncWithStep) {
                when {
                    intentStep > currentStep -> uiHandler.post(nextStepRunnable)
                    intentStep < currentStep -> uiHandler.post(previousStepRunnable)
                    else -> {
                        // The scroll listener is cleared after its single call, so later step
                        // reports cannot fire it again.
                        scrollCompleteListener?.apply {
                            uiHandler.post {
                                scrollCompleteListener?.onScrollComplete(true)
                                scrollCompleteListener = null
                            }
                        }
                        needSyncWithStep = false
                        intentStep = 0
                    }
                }
            } else {
                // Step changes not requested by goToPageStep are passed to stepChangeListener.
                uiHandler.post {
                    stepChangeListener?.apply {
                        this.onChanged()
                    }
                }
            }
        }
    }

    /**
     * JavaScript must be enabled for both executeJs and the bridge; the name "android" matches the
     * window.android.log call in scaleToViewWidth.
     */
    init {
        webViewClient = SlideWebViewClient()
        webChromeClient = SlideChromeClient()
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.loadsImagesAutomatically = true
        settings.defaultTextEncodingName = "utf-8"
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.javaScriptEnabled = true
        addJavascriptInterface(JsBridge(), "android")
        loadListener = loadFileListener
    }

    /**
     * Divides by the current screen density and rounds by adding 0.5 before truncating, e.g. 1080
     * px at density 2.75 gives 392.7 + 0.5, which is 393 dp.
     */
    private fun pxToDp(pxValue: Float): Int {
        val currentDensityScale = Resources.getSystem().displayMetrics.density
        val defaultDensityScale = DisplayMetrics.DENSITY_DEVICE_STABLE / 160f
        DocsLogger.log("px2dp , currentDensityScale:$currentDensityScale, defaultDensityScale:$defaultDensityScale")
        return (pxValue / currentDensityScale + 0.5f).toInt()
    }

    /**
     * Fire-and-forget: the result is dropped. JavaScript parses the "javascript:" prefix as a
     * statement label, so the call after it still runs.
     */
    private fun executeJs(jsFunction: String) {
        DocsLogger.log("executeJS jsFunction: $jsFunction")
        evaluateJavascript(jsFunction, null)
    }

    /**
     * The value arrives asynchronously, so a read from jsResults straight after this call may
     * still see the older value.
     */
    private fun evaluateJsAndStore(jsFunction: String) {
        evaluateJavascript(jsFunction, object : ValueCallback<String?> {
            override fun onReceiveValue(value: String?) {
                DocsLogger.log("onJsCallback result: $value")
                jsResults.put(jsFunction, value)
            }
        })
    }

    /**
     * Works on 1-based numbers: with pageCount 5, only 1 to 5 pass.
     */
    private fun isValidPage(pageNumber: Int) = 1 <= pageNumber && pageCount >= pageNumber

    /**
     * A null lookup result is not told apart from a missing key, so an id with no view triggers
     * findViewById again on every call.
     */
    fun findViewCached(id: Int): View? {
        var outValue = viewCache.get(id)
        if (outValue == null) {
            outValue = findViewById(id)
            viewCache.put(id, outValue)
        }
        return outValue
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Both arguments are 1-based. Example: on page index 2 at step 0, goToPageStep(3, 2) sets
     * intentStep to 1, posts nextStep, and completion comes later through syncCurrentStep.
     */
    fun goToPageStep(pageNumber: Int, stepIdx: Int, onScrollCompleteListener: IZegoDocsViewScrollCompleteListener?) {
        if (!isValidPage(pageNumber)) {
            DocsLogger.log("invalid page number : $pageNumber")
            onScrollCompleteListener?.onScrollComplete(false)
            return
        }
        if (stepIdx <= 0) {
            DocsLogger.log("invalid stepIdx : $stepIdx")
            onScrollCompleteListener?.onScrollComplete(false)
            return
        }

        // Converts both targets to 0-based indexes to match currentPage and currentStep.
        intentStep = stepIdx - 1
        val pageNumberIntent = pageNumber - 1

        // Same page, different step: stepping starts here, and syncCurrentStep keeps it going
        // until the target is reached.
        if (currentPage == pageNumberIntent && currentStep != intentStep) {
            needSyncWithStep = true
            scrollCompleteListener = onScrollCompleteListener
            when {
                intentStep > currentStep -> {
                    uiHandler.post(nextStepRunnable)
                }
                intentStep < currentStep -> {
                    uiHandler.post(previousStepRunnable)
                }
                else -> {
                    //never reach
                }
            }
        } else if (currentPage != pageNumberIntent) {
            // Different page: syncCurrentPage keeps intentStep because the flag is set, then the
            // following step reports walk to the target step.
            needSyncWithStep = true
            scrollCompleteListener = onScrollCompleteListener
            executeJs("javascript:gotoPage($pageNumberIntent)")
            // Reset here ahead of the page's own report, since the new page starts at step 0.
            currentStep = 0
        } else {
            // Already at the target: the callback runs synchronously on the caller's thread.
            needSyncWithStep = false
            onScrollCompleteListener?.onScrollComplete(true)
        }
    }

    /**
     * Updates currentPage before the page moves and reports success after a fixed 500 ms, whether
     * or not the page actually changed.
     */
    fun goToPage(pageNumber: Int, onScrollCompleteListener: IZegoDocsViewScrollCompleteListener?) {
        if (!isValidPage(pageNumber)) {
            onScrollCompleteListener?.onScrollComplete(false)
            return
        }

        currentPage = pageNumber - 1
        scrolling = true
        executeJs("javascript:gotoPage($currentPage)")
        uiHandler.postDelayed(GoToPageCompletion(onScrollCompleteListener), 500)
    }

    /**
     * Example: with pageCount 5 and currentPage 4 there is no next page, so the call reports
     * false.
     */
    fun nextPage2(onScrollCompleteListener: IZegoDocsViewScrollCompleteListener?) {
        if (currentPage >= pageCount - 1) {
            onScrollCompleteListener?.onScrollComplete(false)
            return
        }

        currentPage++
        scrolling = true
        executeJs("javascript:nextPage()")
        uiHandler.postDelayed(NextPageCompletion(onScrollCompleteListener), 500)
    }

    /**
     * Page index 0 has no previous page; otherwise the index is decremented before the page moves.
     */
    fun previousPage2(onScrollCompleteListener: IZegoDocsViewScrollCompleteListener?) {
        if (currentPage == 0) {
            onScrollCompleteListener?.onScrollComplete(false)
            return
        }

        currentPage--
        scrolling = true
        executeJs("javascript:previousPage()")
        uiHandler.postDelayed(PreviousPageCompletion(onScrollCompleteListener), 500)
    }

    /**
     * No bounds check is made; success is reported after 500 ms whatever the page does.
     */
    fun nextStep2(onScrollCompleteListener: IZegoDocsViewScrollCompleteListener?) {
        scrolling = true
        executeJs("javascript:nextStep()")
        uiHandler.postDelayed(NextStepCompletion(onScrollCompleteListener), 500)
    }

    /**
     * At step 0 this goes to the previous page through goToPage, and on the first page it reloads
     * page 1. The currentPage + 1 turns the index back into a 1-based number.
     */
    fun previousStep2(onScrollCompleteListener: IZegoDocsViewScrollCompleteListener?) {
        scrolling = true
        if (currentStep <= 0) {
            currentPage--
            if (currentPage < 0) {
                currentPage = 0
            }
            goToPage(currentPage + 1, onScrollCompleteListener)
        } else {
            executeJs("javascript:previousStep()")
            uiHandler.postDelayed(PreviousStepCompletion(onScrollCompleteListener), 500)
        }
    }

    /**
     * Replaces any pending load listener, so the callbacks for this load report to the new one.
     */
    fun loadPage(pageUrl: String, onLoadListener: IZegoDocsViewLoadListener?) {
        super.loadUrl(pageUrl)
        loadListener = onLoadListener
    }

    /**
     * Sets the body zoom to the view width in dp divided by the inline width of the
     * slidesBackground element, e.g. 393 dp over 960px gives about 0.41.
     */
    fun scaleToViewWidth() {
        DocsLogger.log("webView resize -> px: ${width.toFloat()}")
        val viewWidthDp = pxToDp(width.toFloat())
        DocsLogger.log("webView resize -> dp: $viewWidthDp")
        loadUrl("javascript:(function (viewWidth) {\n" +
                "\tvar contentWidth = document.getElementById('slidesBackground').style.width;\n" +
                "\tcontentWidth = contentWidth.replace('px','');\n" +
                "\tvar scale = viewWidth / parseFloat(contentWidth);\n" +
                "\twindow.android.log('contentWidth: ' + contentWidth + ', viewWidth: ' + viewWidth + ', rescale: ' + scale);\t\n" +
                "\tdocument.body.style.zoom = scale;\n" +
                "})(${viewWidthDp})")
    }

    /**
     * Gives the 1-based current page number.
     */
    fun getCurrentPageNumber(): Int {
        if (!scrolling) {
            // The result is read from jsResults, and falls back to currentPage until a result has
            // been stored for currentPage().
            val result: String? = jsResults.get(currentPageJs)
            return result?.toInt() ?: (currentPage + 1)
        } else {
            return currentPage + 1
        }
    }

    /**
     * Converts the 0-based step reported by the page into a 1-based number.
     */
    fun getCurrentStepNumber(): Int {
        return currentStep + 1
    }

    /**
     * Must be called before navigating, because page checks compare against this value.
     */
    fun setPageCount(pageCount: Int) {
        this.pageCount = pageCount
    }

    /**
     * Receives step changes that the page makes outside a goToPageStep sync.
     */
    fun setStepChangeListener(listener: IZegoDocsViewCurrentStepChangeListener) {
        stepChangeListener = listener
    }
}
