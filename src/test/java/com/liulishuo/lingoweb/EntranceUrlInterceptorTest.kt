/*
 * Covers the entrance-page hand-over in EntranceUrlInterceptor. buildRedirectPage makes a dispatch
 * page that carries a marker and moves to the target with location.replace. startFetch loads the
 * target through the given ResourceFetcher. acquireInputStream then gives the fetched body to the
 * first page that is not the dispatch page, and only once. The local server records the User-Agent
 * it receives and answers 404 on /gone.
 */
package com.liulishuo.lingoweb

import android.app.Application
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The entrance page prefetched from 127.0.0.1 with OkHttp and handed over when the dispatch page loads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntranceUrlInterceptorTest {

    private lateinit var server: HttpServer
    /**
     * Repeated 1000 times so that the body is large and the whole of it must arrive intact.
     */
    private val page = "<html><body>lesson</body></html>".repeat(1000)
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    @Volatile private var userAgent: String? = null
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/page") { ex ->
            userAgent = ex.requestHeaders.getFirst("User-Agent")
            val body = page.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.createContext("/gone") { ex -> ex.sendResponseHeaders(404, -1); ex.close() }
        server.start()
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * The fetcher sends a fixed User-Agent, which the server records, to show that the headers
     * given to OkHttpFetcher.load reach the request.
     */
    private fun interceptor() = EntranceUrlInterceptor(EntranceUrlInterceptor.ResourceFetcher { url ->
        OkHttpFetcher(OkHttpClient.Builder()).load(url, mapOf("User-Agent" to "Darwin/1.0"))
    })

    @Test
    fun `the prefetched page is handed to the page that is not the dispatch page`() {
        val interceptor = interceptor()
        val redirect = interceptor.buildRedirectPage("$base/page")
        assertTrue(interceptor.hasDispatchMarker(redirect))
        assertTrue(redirect.contains("window.location.replace('$base/page')"))

        // The 60-second timeout callback throws, so this test would fail if the timeout fired.
        interceptor.startFetch("$base/page", 60_000) { throw AssertionError("timed out") }
        // the dispatch page itself gets nothing
        assertNull(interceptor.acquireInputStream(redirect))
        // Any html without the dispatch marker receives the fetched stream, which holds the full
        // repeated page.
        val stream = interceptor.acquireInputStream("<html>lesson</html>")!!
        assertEquals(page, stream.use { String(it.readBytes()) })
        assertEquals("Darwin/1.0", userAgent)
        // handed over once only
        assertNull(interceptor.acquireInputStream("<html>lesson</html>"))
    }

    @Test
    fun `a page that is not 200 and a target that would break out of the script are not passed on`() {
        val interceptor = interceptor()
        interceptor.startFetch("$base/gone", 60_000) {}
        // A 404 answer is not stored, so a later page gets no stream.
        assertNull(interceptor.acquireInputStream("<html></html>"))

        val redirect = interceptor.buildRedirectPage("x');alert('1")
        assertTrue(redirect.contains("window.location.replace('x\\u0027);alert(\\u00271')"))
    }
}
