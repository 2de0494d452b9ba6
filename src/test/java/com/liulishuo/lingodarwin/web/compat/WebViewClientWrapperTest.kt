package com.liulishuo.lingodarwin.web.compat

import android.app.Activity
import android.app.Application
import android.webkit.WebView
import android.webkit.WebViewClient
import com.liulishuo.lingodarwin.web.compat.android.WebViewAdapter
import com.liulishuo.lingodarwin.web.util.SimpleWebViewWrapper
import com.liulishuo.lingodarwin.web.util.WebUtils
import com.liulishuo.lingoweb.HttpResponse
import com.liulishuo.lingoweb.LingoWeb
import com.liulishuo.lingoweb.ResponseLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The system WebView's page client as WebViewFrame sets it up: Huawei app links leave the page as
 * VIEW intents, other links load in place; and the rule that lets an SSL error pass only for the
 * app's own hosts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewClientWrapperTest {

    @Test
    fun `app links leave the page, other links stay`() {
        // as in the app, the web view lives in an activity
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val provider = WebViewAdapter(activity)
        val lingoWeb = LingoWeb(SimpleWebViewWrapper(provider), ResponseLoader { _, _ -> HttpResponse("".byteInputStream(), 404) })
        val wrapper = WebViewFactory.createViewClient(null, provider, lingoWeb)
        provider.setChromeClient(wrapper)
        val client = wrapper.getImpl() as WebViewClient
        val webView = provider.getView() as WebView

        assertTrue(client.shouldOverrideUrlLoading(webView, "hiapp://app/detail?id=1"))
        assertEquals("hiapp://app/detail?id=1", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://site.example/next"))
    }

    @Test
    fun `an ssl error passes only for the app's hosts and their subdomains`() {
        fun allowed(url: String): Boolean {
            var answer: Boolean? = null
            WebUtils.checkHostAllowed(3, url) { answer = it }
            return answer!!
        }
        assertTrue(allowed("https://liulishuo.com/a"))
        assertTrue(allowed("https://cdn.llscdn.com/b.js"))
        assertFalse(allowed("https://evilliulishuo.com/"))
        assertFalse(allowed("https://liulishuo.com.evil.example/"))
        assertFalse(allowed("not a url"))
    }
}
