/*
 * Tests the sign-in cookie path. An AuthCookieJar on an OkHttp client keeps cookies only from auth
 * endpoints and passes them to persistCookies. CookieHelper.setCookies then writes either the kept
 * cookies or cookies built from CookieParams into the WebView's CookieManager. The local server
 * answers every path with the same two Set-Cookie headers.
 */
package com.liulishuo.lingoweb.cookie

import android.app.Application
import android.webkit.CookieManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The sign-in cookies kept from the auth endpoint over OkHttp, then written into the WebView's cookie store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthCookieJarTest {

    private lateinit var server: HttpServer
    private val saved = mutableListOf<List<String>>()
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets both cookies, so any filtering has to come from the jar rather than the
        // server.
        server.createContext("/") { ex ->
            ex.responseHeaders.add("Set-Cookie", "__lls_token=t0k3n; Path=/")
            ex.responseHeaders.add("Set-Cookie", "session=abc; Path=/")
            ex.sendResponseHeaders(200, -1); ex.close()
        }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Runs the call synchronously and closes the response, which is enough for the jar to see the
     * Set-Cookie headers.
     */
    private fun get(path: String, client: OkHttpClient) =
        client.newCall(Request.Builder().url(base + path).build()).execute().close()

    @Test
    fun `only the login cookies of the auth endpoints are kept and then reach the web view`() {
        // The persistCookies override records each list the jar decides to save.
        val client = OkHttpClient.Builder().cookieJar(object : AuthCookieJar() {
            override fun persistCookies(cookies: List<String>) { saved += cookies }
        }).build()

        get("/api/v2/profile", client) // not an auth path: nothing kept
        get("/api/v2/initiate_auth", client)
        // Only the initiate_auth call saved anything, and of its two cookies only __lls_token was
        // kept.
        assertEquals(1, saved.size)
        val kept = saved.single()
        assertEquals(1, kept.size)
        assertTrue(kept.single(), kept.single().startsWith("__lls_token=t0k3n"))

        // With null params, the given cookie strings are written for the url as they are.
        CookieHelper.setCookies(RuntimeEnvironment.getApplication(), "https://h.example", kept, null)
        assertTrue(CookieManager.getInstance().getCookie("https://h.example").contains("__lls_token=t0k3n"))
    }

    @Test
    fun `without cookies the login cookies are made from the params and a missing token is written as null`() {
        // Cleared first, so cookies written by the other test cannot satisfy these checks.
        CookieHelper.clearAllCookies(RuntimeEnvironment.getApplication())
        // Positional values that the assertions below map to deviceId d1, sDeviceId s1, a null
        // token and appId darwin, followed by an expiry one hour ahead in seconds.
        val params = CookieHelper.CookieParams("d1", "s1", null, "darwin", System.currentTimeMillis() / 1000 + 3600)
        CookieHelper.setCookies(RuntimeEnvironment.getApplication(), "https://w.example", emptyList(), params)
        val cookies = CookieManager.getInstance().getCookie("https://w.example")
        // With no cookies given, each login cookie is built from the params, and the null token is
        // written as the literal text "null".
        for (c in listOf("__lls_deviceId=d1", "__lls_sDeviceId=s1", "__lls_appId=darwin", "__lls_token=null")) {
            assertTrue(cookies, cookies.contains(c))
        }
    }
}
