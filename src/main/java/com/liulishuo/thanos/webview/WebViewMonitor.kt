package com.liulishuo.thanos.webview

/**
 * The web containers' entry to the WebView page performance report: their WebViewClients call it
 * at each stage of a page load and it forwards to [WebViewPerformanceHandler], which builds and
 * sends one WebViewPagePerformance message per page.
 */
object WebViewMonitor {

    @JvmStatic
    fun onInit() = WebViewPerformanceHandler.onInit()

    @JvmStatic
    fun onInitFinished() = WebViewPerformanceHandler.onInitFinished()

    @JvmStatic
    fun onPageStart(url: String?) = WebViewPerformanceHandler.onPageStart(url)

    @JvmStatic
    fun onContentArriving() = WebViewPerformanceHandler.onContentArriving()

    @JvmStatic
    fun onError(code: Int?, description: String?) = WebViewPerformanceHandler.onError(code, description)

    @JvmStatic
    fun setKernelDescription(kernel: String?) = WebViewPerformanceHandler.setKernelDescription(kernel)

    /** [fromCache] false: the container's cache did not answer, so the resource came elsewhere. */
    @JvmStatic
    fun setCacheResource(url: String?, fromCache: Boolean) =
        WebViewPerformanceHandler.setCacheResource(url, fromCache)

    /** [fromSystem] true: the WebView loaded the resource itself (nothing intercepted it). */
    @JvmStatic
    fun setSystemResource(url: String?, fromSystem: Boolean) =
        WebViewPerformanceHandler.setSystemResource(url, fromSystem)

    /**
     * The page finished loading: [performanceJson] is what the page's script returned, the
     * JSON text of [resource entries, paint entries, window.performance.timing].
     */
    @JvmStatic
    fun onPageFinish(timestampUsec: Long, url: String?, performanceJson: String?) =
        WebViewPerformanceHandler.onPageFinish(timestampUsec, url, performanceJson)

    // The names the Darwin web container uses for the same stages.
    @JvmStatic
    fun notifyDarwinWebviewContentArriving() = onContentArriving()

    @JvmStatic
    fun notifyDarwinWebviewKernelRendering(kernel: String?) = setKernelDescription(kernel)

    @JvmStatic
    fun notifyDarwinWebviewError(code: Int?, description: String?) = onError(code, description)

    @JvmStatic
    fun notifyDarwinWebviewSystemResource(url: String?, fromSystem: Boolean) = setSystemResource(url, fromSystem)
}
