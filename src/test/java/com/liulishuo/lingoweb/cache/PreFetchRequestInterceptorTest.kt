/*
 * Tests LingoWeb's first load using fakes for the WebView bridge, the response loader and the
 * request. loadUrl shows the dispatch page through loadData while the loader fetches the entrance
 * page in the background. PreFetchRequestInterceptor answers the WebView's main-frame request for
 * that url with the fetched body once, and records the hit. If the loader is slower than the
 * timeout, the url is loaded directly and the retry callback runs. Main-looper time is advanced
 * with Robolectric to make any pending timeout fire.
 */
package com.liulishuo.lingoweb.cache

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import com.liulishuo.lingoweb.HttpResponse
import com.liulishuo.lingoweb.LingoWeb
import com.liulishuo.lingoweb.ResponseLoader
import com.liulishuo.lingoweb.WebViewBridge
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * LingoWeb's first load: the dispatch page shows while the entrance page is fetched, then the
 * WebView's request for the entrance page is answered with what was fetched; when the fetch takes
 * too long the url is loaded directly.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreFetchRequestInterceptorTest {

    /**
     * Records loadUrl calls as "url:..." and loadData calls as "data:...", so the tests can tell a
     * direct load from the dispatch page. It reports "UA" as its user agent.
     */
    class Bridge : WebViewBridge {
        val loads = mutableListOf<String>()
        override fun setJavaScriptEnabled(javaScriptEnabled: Boolean) = Unit
        override fun setUserAgent(userAgent: String) = Unit
        override fun getUserAgent() = "UA"
        override fun loadUrl(url: String) { loads += "url:$url" }
        override fun loadData(content: String, mimeType: String, encoding: String) { loads += "data:$content" }
        override fun getJsBridgeNames(): List<String> = emptyList()
        override fun addJavascriptInterface(bridgeInstance: Any, bridgeName: String) = Unit
        override fun canGoBack() = false
    }

    /**
     * A GET request for the url; mainFrame decides whether it counts as the page's own request.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun `the fetched entrance page answers the webview's request, once`() {
        val fetched = CountDownLatch(1)
        val bridge = Bridge()
        // The loader checks that the bridge's user agent is passed on as the User-Agent header. It
        // releases the latch once the body exists.
        val lingoWeb = LingoWeb(bridge, ResponseLoader { url, headers ->
            assertEquals("UA", headers["User-Agent"])
            HttpResponse("<html>lesson $url</html>".byteInputStream(), 200).also { fetched.countDown() }
        })
        val interceptor = PreFetchRequestInterceptor(lingoWeb)
        val url = "https://site.example/lesson"

        // The first load is only the dispatch page, given as data carrying the dispatch marker.
        // The real url is not loaded here.
        lingoWeb.loadUrl(url)
        assertTrue(bridge.loads.single().startsWith("data:") && lingoWeb.loader.hasDispatchMarker(bridge.loads.single()))
        assertTrue(fetched.await(5, TimeUnit.SECONDS))

        // A request for the same url is answered with the fetched body as text/html.
        val response = interceptor.shouldInterceptRequest(null, request(url))!!
        assertEquals("text/html", response.mimeType)
        assertEquals("<html>lesson $url</html>", response.data.bufferedReader().readText())
        assertEquals(mapOf(url to 1), interceptor.hitTable)

        // The body is handed over once; a second request for the same url is not intercepted.
        assertNull(interceptor.shouldInterceptRequest(null, request(url)))
        // the timeout was cancelled with the hand-over: the url is not loaded a second time
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(1, bridge.loads.size)
    }

    @Test
    fun `a slow entrance page is loaded directly after the timeout`() {
        val release = CountDownLatch(1)
        val bridge = Bridge()
        // The loader blocks until released, up to 5 seconds, to stand in for a slow entrance page.
        val lingoWeb = LingoWeb(bridge, ResponseLoader { _, _ ->
            release.await(5, TimeUnit.SECONDS); HttpResponse("late".byteInputStream(), 200)
        })
        var retried = 0
        lingoWeb.loadUrlWithTimeout("https://site.example/slow", 1000L) { retried++ }

        // Advancing one second reaches the 1000 ms timeout, which loads the url directly and calls
        // the retry callback. Releasing the loader afterwards lets its thread finish.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        release.countDown()
        assertEquals("url:https://site.example/slow", bridge.loads.last())
        assertEquals(1, retried)
    }
}
