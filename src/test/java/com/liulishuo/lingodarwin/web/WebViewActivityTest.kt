package com.liulishuo.lingodarwin.web

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.Plugin
import com.liulishuo.plugin.ServiceLocator
import okhttp3.CookieJar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The web page screen as the sign-in screen opens it for the agreement pages: it shows the view of
 * the WebNavigator plugin found through ServiceLocator, loads the page into it, and hands the view
 * its resume, pause and destroy. (WebPluginImpl, the app's navigator, is not in the build yet:
 * a plain navigator over a WebView stands in for it here.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewActivityTest {

    class PlainNavigator : WebNavigator {
        val calls = mutableListOf<String>()
        override fun createView(context: Context): View = WebView(context).also { calls += "create" }
        override fun attachView(parent: View, url: String) {
            (parent as WebView).loadUrl(url); calls += "attach"
        }
        override fun setViewEnabled(view: View, enabled: Boolean) { calls += "enabled=$enabled" }
        override fun hideView(view: View?) { calls += "resume" }
        override fun showView(view: View?) { calls += "pause" }
        override fun removeView(view: View?) { calls += "remove" }
        override fun createIntent(context: Activity, url: String): Intent = WebViewActivity.createIntent(context, url)
        override fun initWebView(context: Application, appUserAgent: String) = Unit
        override fun isReady() = true
        override fun getUserAgent(context: Context) = ""
        override fun getCookieJar(): CookieJar = CookieJar.NO_COOKIES
        override fun open(context: Context, url: String, inSingleTask: Boolean) = Unit
        override fun openForResult(context: Activity, url: String, requestCode: Int) = Unit
        override fun openApp(context: Context, url: String) = Unit
        override fun share(context: Context, link: String, inviteCode: String) = Unit
        override fun clearCookies() = Unit
        override fun clearCache() = Unit
    }

    class PlainNavigatorPlugin : Plugin {
        override fun getImpl(): Any = PlainNavigator().also { last = it }

        companion object {
            var last: PlainNavigator? = null
        }
    }

    private lateinit var navigator: PlainNavigator

    @Before
    fun register() {
        ServiceLocator.registerClasses(mapOf(WebNavigator::class.java to PlainNavigatorPlugin::class.java))
        ServiceLocator.register(RuntimeEnvironment.getApplication(), WebNavigator::class.java)
        navigator = PlainNavigatorPlugin.last!!
    }

    @Test
    fun `the agreement page opens in the web screen and loads`() {
        val url = "file:///android_asset/service-agreement.html"
        val controller = Robolectric.buildActivity(WebViewActivity::class.java,
            WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), url)).setup()
        val activity = controller.get()

        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(content is WebView)
        assertEquals(url, shadowOf(content as WebView).lastLoadedUrl)
        assertEquals(listOf("create", "enabled=true", "attach", "resume"), navigator.calls)

        controller.pause().stop().destroy()
        assertEquals(listOf("pause", "remove"), navigator.calls.takeLast(2))
    }

    @Test
    fun `full screen hides the bar, and without a url the screen closes`() {
        Robolectric.buildActivity(WebViewActivity::class.java,
            WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "https://example.org/", fullScreen = true)).setup()
        assertTrue("enabled=false" in navigator.calls)

        val empty = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)).setup().get()
        assertTrue(empty.isFinishing)
    }

    @Test
    fun `a picked image reaches the page's callback, a cancelled pick gives an empty uri`() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java,
            WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "https://example.org/")).setup().get()
        val picked = mutableListOf<android.net.Uri>()

        activity.chooseImage { picked += it }
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().setData(android.net.Uri.parse("content://media/1")))
        activity.chooseImage { picked += it }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)

        assertEquals(listOf(android.net.Uri.parse("content://media/1"), android.net.Uri.EMPTY), picked)
    }
}
