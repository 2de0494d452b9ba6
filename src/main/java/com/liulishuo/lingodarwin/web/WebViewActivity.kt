package com.liulishuo.lingodarwin.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator

/**
 * The app's web page screen (route "/webview/detail"): the web view that the WebNavigator plugin
 * makes, showing the url of the intent ("url" extra; file:///android_asset/… pages too). Not in
 * full screen, the view's navigation bar is shown. The view follows this screen's resume, pause
 * and destroy. A page may ask it to pick an image ([chooseImage]).
 */
open class WebViewActivity : BaseActivity() {

    private var navigator: WebNavigator? = null
    private var webView: View? = null
    private var imageCallback: ((Uri) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(EXTRA_URL)
        val navigator: WebNavigator? = ServiceLocator.get(WebNavigator::class.java)
        if (url.isNullOrEmpty() || navigator == null) {
            DarwinLog.w(TAG, "nothing to show: url=%s navigator=%s", url, navigator)
            finish()
            return
        }
        intent.getStringExtra(EXTRA_TITLE)?.takeIf { it.isNotEmpty() }?.let { title = it }
        val view = navigator.createView(this)
        setContentView(view)
        navigator.setViewEnabled(view, !intent.getBooleanExtra(EXTRA_FULL_SCREEN, false))
        navigator.attachView(view, url)
        this.navigator = navigator
        this.webView = view
    }

    // WebNavigator's hideView resumes the view and showView pauses it (see WebPluginImpl).
    override fun onResume() {
        super.onResume()
        navigator?.hideView(webView)
    }

    override fun onPause() {
        navigator?.showView(webView)
        super.onPause()
    }

    override fun onDestroy() {
        navigator?.removeView(webView)
        navigator = null
        webView = null
        super.onDestroy()
    }

    /**
     * Lets the user pick an image; [callback] gets its uri, or Uri.EMPTY when nothing was picked.
     * A later call replaces a pending callback.
     */
    fun chooseImage(callback: (Uri) -> Unit) {
        imageCallback = callback
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_CHOOSE_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHOOSE_IMAGE) {
            val callback = imageCallback ?: return
            imageCallback = null
            callback(data?.data?.takeIf { resultCode == Activity.RESULT_OK } ?: Uri.EMPTY)
        }
    }

    companion object {
        private const val TAG = "WebViewActivity"
        private const val REQUEST_CHOOSE_IMAGE = 0x4D1

        /** The url to show; the name ARouter's "/webview/detail" route gives it. */
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_FULL_SCREEN = "full_screen"

        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, url: String, title: String? = null, fullScreen: Boolean = false): Intent =
            Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_FULL_SCREEN, fullScreen)

        /** Opens the page; from a context that is no activity, in a new task. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, url: String, title: String? = null, fullScreen: Boolean = false) {
            val intent = createIntent(context, url, title, fullScreen)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startForResult(activity: Activity, url: String, requestCode: Int) {
            activity.startActivityForResult(createIntent(activity, url), requestCode)
        }
    }
}
