/*
 * Runs DWApi's Retrofit services against a local HTTP server on a free port. It checks the base
 * address, the Authorization header, the plain-body call and the overlord address fallback. The
 * server records each request's Authorization header, or "-" when there is none. It answers
 * greetings with JSON, /plain/200 with "ok" and anything else with 500. The property pointing
 * DWApi at the server is set once the server runs. That property and the token are cleared
 * afterwards, because both outlive a single test.
 */
package com.liulishuo.lingodarwin.center.network

import com.sun.net.httpserver.HttpServer
import io.reactivex.Single
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import retrofit2.http.GET
import retrofit2.http.Path
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Marked DWRetrofitable like the app's response types; the server's {"text": ...} body maps onto
 * text.
 */
data class Greeting(val text: String?) : DWRetrofitable

interface GreetingService {
    @GET("greetings/{name}")
    fun greeting(@Path("name") name: String): Single<Greeting>

    /**
     * Returns the raw body directly rather than through Rx, which the plain-body test relies on.
     */
    @GET("plain/{code}")
    fun plain(@Path("code") code: Int): ResponseBody?
}

class DWApiTest {
    private lateinit var server: HttpServer
    private val authHeaders = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            authHeaders.add(exchange.requestHeaders.getFirst("Authorization") ?: "-")
            val path = exchange.requestURI.path
            val (code, body) = when {
                // For /greetings/ann the reply is {"text":"hello ann"}, echoing the last path
                // segment back.
                path.startsWith("/greetings/") -> 200 to """{"text":"hello ${path.substringAfterLast('/')}"}"""
                path == "/plain/200" -> 200 to "ok"
                else -> 500 to "boom"
            }
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The port is known only after binding to port 0, so the base-address property can only be
        // set here.
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
        DWApi.setToken(null)
    }

    @Test
    fun serviceCallsTheServerAtTheBaseAddressSettingWithTheToken() {
        DWApi.setToken("t0k")
        val greeting = DWApi.getService(GreetingService::class.java).greeting("ann").blockingGet()
        assertEquals("hello ann", greeting.text)
        // Exactly one request reached the server, carrying the token as a Bearer value.
        assertEquals(listOf("Bearer t0k"), authHeaders)
    }

    @Test
    fun signedOutRequestsCarryNoAuthorization() {
        DWApi.create(GreetingService::class.java).greeting("bob").blockingGet()
        // No token was set in this test, and @After cleared any earlier one, so the server sees
        // "-".
        assertEquals(listOf("-"), authHeaders)
    }

    @Test
    fun plainBodyMethodGivesTheBodyOrNullOnAServerError() {
        val service = DWApi.create(GreetingService::class.java, true)
        assertEquals("ok", service.plain(200)!!.string())
        // The server answers /plain/500 with status 500, and the expected result is null rather
        // than an exception.
        assertNull(service.plain(500))
    }

    @Test
    fun overlordAddressFallsBackToTheApiAddress() {
        // No separate overlord address is configured, so it equals the API address with a trailing
        // slash.
        assertEquals("http://127.0.0.1:${server.address.port}/", DWApi.overlordBaseUrl())
        val greeting = DWApi.getOLService(GreetingService::class.java).greeting("cy").blockingGet()
        assertEquals("hello cy", greeting.text)
    }
}
