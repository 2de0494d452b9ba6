/*
 * Runs two end-to-end checks of the token refresh path against two local servers that live for the
 * whole class: a StandInServer answering as the sign-in service and a JDK HttpServer answering as
 * the API. The companion's setup writes the sign-in server's answer files, starts both servers on
 * free ports and points the app's base-URL system properties at them before any test runs. Each
 * test calls signIn to store a user and register the interceptor, waits for it to switch on, sends
 * one request through DWApi's client, and then checks the Authorization headers the API recorded
 * in seen.
 */
package com.liulishuo.lingodarwin.loginandregister.welcome

import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.LoginAndRegisterModule
import com.liulishuo.lingodarwin.loginandregister.login.model.UserModel
import com.liulishuo.lingodarwin.loginandregister.user.UserRepository
import com.liulishuo.standin.StandInServer
import com.sun.net.httpserver.HttpServer
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's API client with RefreshTokenInterceptor registered (as DWApplicationLike does): a 401
 * for the user's token makes it ask the sign-in server (the stand-in server) for new tokens and
 * repeat the request with the new one; a refused refresh leaves the 401 and signs the user out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RefreshTokenInterceptorTest {

    /**
     * Shared by both tests: seen collects every Authorization header the API receives, in arrival
     * order.
     */
    companion object {
        private lateinit var signIn: StandInServer
        private lateinit var api: HttpServer
        /**
         * A CopyOnWriteArrayList because the HttpServer handler adds to it on the server's own
         * thread while the test thread reads and clears it.
         */
        private val seen = CopyOnWriteArrayList<String>()

        @BeforeClass
        @JvmStatic
        fun servers() {
            // Answer files are laid out by HTTP method and path under a fresh temp directory,
            // which the server is given as its data root.
            val data = Files.createTempDirectory("signin").toFile()
            fun put(path: String, text: String) = File(data, path).apply { parentFile.mkdirs() }.writeText(text)
            // Served as the refresh-token config; with threshold 1.0 the wait in signIn is
            // expected to see isEnabled turn true.
            put("GET/refresh_token/production/config.json", """{"threshold": 1.0}""")
            put("POST/api/v2/initiate_auth.json",
                """{"authenticationResult": {"accessToken": "new-token", "refreshToken": "new-refresh"}}""")
            // account.json gates initiate_auth: a refresh is answered only when the posted fields
            // match, so good-refresh gets the new token pair and the second test's stale-refresh
            // is refused.
            put("account.json", """{"paths": ["/api/v2/initiate_auth"],
                "fields": {"refreshTokenParams.refreshToken": "good-refresh", "authFlow": "REFRESH_TOKEN"}}""")
            // Port 0 lets the server pick a free port, which port() reports for the base URLs
            // below.
            signIn = StandInServer(data.toPath(), 0).apply { start() }
            // The API: only the refreshed token is accepted.
            api = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                // One handler for every path: it records the header, or "-" when there is none,
                // and answers 200 with body "lessons" or 401 with "unauthorized".
                createContext("/") { ex ->
                    val auth = ex.requestHeaders.getFirst("Authorization") ?: "-"
                    seen.add(auth)
                    val ok = auth == "Bearer new-token"
                    val body = (if (ok) "lessons" else "unauthorized").toByteArray()
                    ex.sendResponseHeaders(if (ok) 200 else 401, body.size.toLong())
                    // use closes the response body stream, which completes the exchange.
                    ex.responseBody.use { it.write(body) }
                }
                start()
            }
            // Both the account and static base URLs go to the sign-in server, so the config fetch
            // and the refresh call reach it, while the API base URL goes to the HttpServer.
            val signInUrl = "http://127.0.0.1:${signIn.port()}/"
            System.setProperty("lingodarwin.account.baseUrl", signInUrl)
            System.setProperty("lingodarwin.static.baseUrl", signInUrl)
            System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${api.address.port}/")
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            // Clears the three properties so later test classes in the same JVM don't inherit
            // these addresses.
            signIn.stop()
            api.stop(0)
            listOf("lingodarwin.account.baseUrl", "lingodarwin.static.baseUrl", DWApi.BASE_URL_PROPERTY)
                .forEach { System.clearProperty(it) }
        }
    }

    /**
     * Stores a user with the given tokens in the module's repository, reaching it through its
     * userRepository field by reflection. Registers the interceptor and blocks for up to 5 seconds
     * until it reports enabled, failing the test otherwise.
     */
    private fun signIn(token: String, refreshToken: String) {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        val repository = LoginAndRegisterModule::class.java.getDeclaredField("userRepository")
            .apply { isAccessible = true }.get(LoginAndRegisterModule) as UserRepository
        repository.setUser(UserModel().apply { this.token = token; accessToken = token; this.refreshToken = refreshToken })
        RefreshTokenInterceptor.register()
        // The switch (the threshold config) loads in the background.
        val until = System.currentTimeMillis() + 5000
        // Polls every 20 ms; if the deadline passes first, the assert below turns the timeout into
        // a failure.
        while (!RefreshTokenInterceptor.isEnabled && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue(RefreshTokenInterceptor.isEnabled)
        // Drops headers recorded by the previous test, so the assertions see only this test's
        // requests.
        seen.clear()
    }

    /**
     * Synchronous GET of <API base>lessons through the app's shared OkHttp client, so the
     * interceptors registered on it run; callers close the response.
     */
    private fun getLessons() = DWApi.getOkHttpClient()
        .newCall(Request.Builder().url(DWApi.defaultBaseUrl() + "lessons").build()).execute()

    @Test
    fun unauthorizedRequestRefreshesTheTokenAndRetries() {
        // Trace: the first try carries old-token and gets 401, the interceptor posts good-refresh
        // and receives new-token and new-refresh, then it repeats the request with new-token and
        // gets 200.
        signIn("old-token", "good-refresh")
        getLessons().use { response ->
            assertEquals(200, response.code())
            assertEquals("lessons", response.body()!!.string())
        }
        // Exactly two API hits; the refresh call goes to the sign-in server, which seen does not
        // record.
        assertEquals(listOf("Bearer old-token", "Bearer new-token"), seen)
        // The refreshed pair was written back to the stored user.
        val user = LoginAndRegisterModule.useCases.userUseCase.getUserOrEmpty()
        assertEquals("new-token", user.accessToken)
        assertEquals("new-refresh", user.refreshToken)
    }

    @Test
    fun refusedRefreshKeepsThe401AndClearsAuth() {
        signIn("old-token", "stale-refresh")
        // Subscribed before the request so the sign-out signal is captured; test() gives an
        // observer that counts emissions.
        val cleared = DWApi.observeUnauthorized().test()
        getLessons().use { response -> assertEquals(401, response.code()) }
        // Only one API hit: a refused refresh is followed by no retry.
        assertEquals(listOf("Bearer old-token"), seen)
        assertEquals(1, cleared.valueCount)
        // The sign-out was signalled once, and the stored access token is still old-token.
        assertEquals("old-token", LoginAndRegisterModule.useCases.userUseCase.getUserOrEmpty().accessToken)
    }
}
