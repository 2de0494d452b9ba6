/*
 * Checks that after OkHttpHolder.init, the services from DWApi reach the base address given by the
 * system property and send the device id header. It also checks that DWApi's simple client sends
 * that header without the user's token. A local server on a free port records each request's
 * device id header ("-" if absent) and echoes the request path back as JSON. Each test calls init
 * itself. The property and the token are reset afterwards because DWApi state lasts across tests.
 */
package com.liulishuo.lingodarwin.center.network

import android.app.Application
import com.sun.net.httpserver.HttpServer
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.http.GET
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Receives the echoed path, so the test can see which URL the service built.
 */
data class Echo(val path: String?) : DWRetrofitable

interface EchoService {
    @GET("api/echo")
    fun echo(): Single<Echo>
}

/** The start's OkHttpHolder.init: DWApi's requests go to the configured address, carrying the device id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkHttpHolderTest {
    private lateinit var server: HttpServer
    /**
     * A fresh list per test, since JUnit makes a new instance of the class for each test method.
     */
    private val deviceIds = CopyOnWriteArrayList<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            deviceIds.add(exchange.requestHeaders.getFirst(OkHttpHolder.DEVICE_ID_HEADER) ?: "-")
            val bytes = """{"path":"${exchange.requestURI.path}"}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty(DWApi.BASE_URL_PROPERTY)
    }

    @Test
    fun serviceRequestsGoToTheBaseAddressSettingWithTheDeviceId() {
        // The id given here is the one expected on the next DWApi request.
        OkHttpHolder.init(RuntimeEnvironment.getApplication(), "device-42")

        val echo = DWApi.getService(EchoService::class.java).echo().blockingGet()

        // "api/echo" is resolved against the base address, so the server sees /api/echo.
        assertEquals("/api/echo", echo.path)
        assertEquals(listOf("device-42"), deviceIds)
    }

    @Test
    fun simpleClientSharesTheHeadersButNotTheToken() {
        OkHttpHolder.init(RuntimeEnvironment.getApplication(), "device-7")
        DWApi.setToken("t0k")
        try {
            val request = okhttp3.Request.Builder().url("http://127.0.0.1:${server.address.port}/x").build()
            val seenAuth = CopyOnWriteArrayList<String>()
            // The recording interceptor goes on a copy of the client as a network interceptor. It
            // is appended after the client's own interceptors, so it sees the request as sent,
            // with any headers those interceptors added.
            DWApi.getInstance().simpleOkHttpClient.newBuilder()
                .addNetworkInterceptor { chain ->
                    seenAuth.add(chain.request().header("Authorization") ?: "-")
                    chain.proceed(chain.request())
                }
                .build().newCall(request).execute().close()
            // The token was set above, yet no Authorization header goes out, while the device id
            // header still does.
            assertEquals(listOf("-"), seenAuth)
            assertEquals(listOf("device-7"), deviceIds)
        } finally {
            // Reset in finally, so a failed assertion does not leave the token set for other
            // tests.
            DWApi.setToken(null)
        }
    }
}
