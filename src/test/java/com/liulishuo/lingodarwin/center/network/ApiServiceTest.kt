package com.liulishuo.lingodarwin.center.network

import com.sun.net.httpserver.HttpServer
import okhttp3.Interceptor
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the sign-in's token refresh relies on: an interceptor added at start runs on the app's API
 * client before the user's token is put in (so a request it repeats carries the token current
 * then), a client from getBuilder(false) leaves it out, and clearAuth tells the sign-in.
 */
class ApiServiceTest {
    private lateinit var server: HttpServer
    private val seen = CopyOnWriteArrayList<String>()

    /** Acts on /retry/ only (DWApi is one for the whole JVM): on a 401 it sets a new token and repeats. */
    private object RetryOn401 : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val response = chain.proceed(chain.request())
            if (response.code() != 401 || !chain.request().url().encodedPath().startsWith("/retry/")) return response
            response.close()
            DWApi.setToken("fresh")
            return chain.proceed(chain.request())
        }
    }

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val auth = ex.requestHeaders.getFirst("Authorization") ?: "-"
            seen.add(auth)
            val code = if (auth == "Bearer fresh") 200 else 401
            ex.sendResponseHeaders(code, -1)
            ex.close()
        }
        server.start()
    }

    @After
    fun stop() {
        server.stop(0)
        DWApi.setToken(null)
    }

    private fun get(client: okhttp3.OkHttpClient) = client.newCall(
        Request.Builder().url("http://127.0.0.1:${server.address.port}/retry/x").build()
    ).execute().use { it.code() }

    @Test
    fun addedInterceptorRepeatsTheRequestWithTheNewTokenButNotOnGetBuilderFalse() {
        ApiService.safeGetDWApi().addInterceptor(RetryOn401)
        DWApi.setToken("stale")
        assertEquals(401, get(ApiService.safeGetDWApi().getBuilder(false).build()))
        assertEquals(listOf("Bearer stale"), seen)
        seen.clear()
        assertEquals(200, get(DWApi.getOkHttpClient()))
        assertEquals(listOf("Bearer stale", "Bearer fresh"), seen)
    }

    @Test
    fun clearAuthDropsTheTokenAndTellsTheObservers() {
        val observer = DWApi.observeUnauthorized().test()
        DWApi.setToken("stale")
        ApiService.safeGetDWApi().clearAuth()
        assertEquals(1, observer.valueCount)
        assertEquals(null, DWApi.getToken())
    }
}
