/*
 * Shows the page named by the launching Intent's "url" extra in a full-screen WebView and finishes
 * at once if that extra is missing. The WebView starts with its cache, history and form data
 * cleared and with JavaScript and DOM storage on. Its client reports page start, resource loading,
 * errors and performance timings after each load to WebViewMonitor, and it sets the Activity title
 * from the page. Back moves through the WebView history before it leaves the Activity.
 */
package com.liulishuo.russell.ui.real_name

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.thanos.webview.WebViewMonitor
import com.liulishuo.lingoweb.safe.PerformanceReportCallback

class EULAContainer : AppCompatActivity() {

  /**
   * Kept so onBackPressed can walk the page history; stays null when onCreate returns early
   * because there is no url.
   */
  private var webView: WebView? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportActionBar?.hide()
    // Without a url there is nothing to show, so the Activity closes, and return finish() leaves
    // onCreate.
    val url = intent.getStringExtra("url") ?: return finish()

    // The WebView is stored and made the content view before it is configured and loaded.
    WebView(this).also {
      this.webView = it
      setContentView(it)
    }.run {
      clearCache(true)
      clearHistory()
      clearFormData()

      settings.loadWithOverviewMode = true
      settings.useWideViewPort = true
      settings.domStorageEnabled = true
      settings.javaScriptEnabled = true
      settings.savePassword = false

      webViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
          WebViewMonitor.onPageStart(url)
          WebViewMonitor.setKernelDescription("Android WebKit WebView")
          super.onPageStarted(view, url, favicon)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
          WebViewMonitor.onContentArriving()
          super.onLoadResource(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
          // The script returns a JSON array of resource entries, paint entries and the timing
          // object only when the Performance API is present, and the callback receives it together
          // with the page url.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Since Android 4.4.0
            //
            // Execute JavaScript within the context of the currently displayed page.
            // If returning a result, the supplied callback will be called with the
            // resulting value.
            view!!.evaluateJavascript(
                "if(window.performance && window.performance.timing && " +
                "window.performance.getEntriesByType){" +
                "JSON.stringify([window.performance.getEntriesByType('resource')," +
                "window.performance.getEntriesByType('paint'), " +
                "window.performance.timing]" +
                ")}",
                PerformanceReportCallback(url)
            )
          }

          super.onPageFinished(view, url)
          // The title is read from the loaded page, so the Activity title follows each navigation.
          setTitle(view?.title)
        }

        // Loading the url here and returning true keeps link navigation inside this WebView
        // instead of handing it to another app.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
          view.loadUrl(url)
          return true
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
          // Since M
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WebViewMonitor.onError(error!!.errorCode, error.description.toString())
          }
          super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
          // Since API level 21
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebViewMonitor.onError(errorResponse!!.statusCode, errorResponse.reasonPhrase)
          }
          super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
          // The SSL error is reported before the default handling, which cancels the load.
          WebViewMonitor.onError(error!!.primaryError, error.toString())
          super.onReceivedSslError(view, handler, error)
        }

        @Suppress("DEPRECATION")
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
          WebViewMonitor.onError(errorCode, description)
          super.onReceivedError(view, errorCode, description, failingUrl)
        }

      }

      loadUrl(url)
    }
  }

  override fun onBackPressed() {
    // Back first steps through the WebView's history; the Activity handles it only when there is
    // no earlier page or no WebView.
    webView.let {
      if (it?.canGoBack() == true) it.goBack() else super.onBackPressed()
    }
  }
}
