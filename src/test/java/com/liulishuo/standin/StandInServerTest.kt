/*
 * Starts a StandInServer over a temporary data folder and sends a password sign-in POST to it
 * through russell's okhttp3 RequestFactory call. The data folder holds an account file and a
 * canned response, and both are written before the server starts. One test checks that the
 * matching password yields the canned tokens. The other checks that a wrong password comes back as
 * the account's rejection code and message.
 */
package com.liulishuo.standin

import android.app.Application
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.narrow
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.okhttp3.RequestFactory
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** russell's sign-in client against the stand-in server, with the account its data folder names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInServerTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        val data = folder.newFolder("data")
        // The fields map dotted names inside the JSON body to expected values. When they don't
        // match, the rejected code and error are what the client receives, as the wrong-password
        // test checks.
        File(data, "account.json").writeText(
            """{"paths": ["/api/v2/initiate_auth"], "fields": {"pwdParams.uid": "reader@example.com", "pwdParams.pwd": "s3cret"},
               "rejected": {"code": "10021", "error": "wrong password"}}"""
        )
        // The response lives under the method and then the path, so POST /api/v2/initiate_auth
        // reads POST/api/v2/initiate_auth.json. writeText creates no parent folders, so mkdirs
        // must come first.
        File(data, "POST/api/v2").mkdirs()
        File(data, "POST/api/v2/initiate_auth.json").writeText(
            """{"authenticationResult": {"accessToken": "at-1", "refreshToken": "rt-1", "expiresAtSec": "1900000000", "login": "reader@example.com"}}"""
        )
        // The request URL is built from server.port() rather than from a fixed number.
        server = StandInServer(data.toPath(), 0).apply { start() }
    }

    @After
    fun stop() = server.stop()

    /** The body LoginByPassword.Params sends: its pwdParams and authFlow. */
    private fun signIn(password: String): Either<Throwable, AuthenticationResult> {
        // The callback may run on another thread: AtomicReference publishes the result, and the
        // latch holds the test until it arrives.
        val result = AtomicReference<Either<Throwable, AuthResponse>>()
        val done = CountDownLatch(1)
        RequestFactory.createCall().send(
            RequestSender.RequestParams(
                "POST", "http://127.0.0.1:${server.port()}/api/v2/initiate_auth", mapOf("appId" to "lls"), mapOf(),
                mapOf(
                    "pwdParams" to mapOf("uid" to "reader@example.com", "pwd" to password, "timestampSec" to 1, "sig" to "x"),
                    "authFlow" to "LOGIN_BY_PWD"
                ),
                AuthResponse::class.java
            ),
            RuntimeEnvironment.getApplication()
        ) { result.set(it); done.countDown() }
        // The 10 s bound turns a callback that never fires into a failed assertion instead of a
        // hung test.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // The cast expects a transport-level Right. narrow then yields the AuthenticationResult,
        // or a Left carrying the server's rejection.
        return (result.get() as Right).value.narrow()
    }

    @Test
    fun theNamedAccountSignsIn() {
        // "s3cret" equals pwdParams.pwd in account.json, so the canned initiate_auth response is
        // returned.
        val token = (signIn("s3cret") as Right).value
        assertEquals("at-1", token.accessToken)
        assertEquals("reader@example.com", token.login)
    }

    @Test
    fun aWrongPasswordIsTheAppsErrorPath() {
        // "guess" differs from the stored pwd, so the account's rejected entry is returned.
        val e = (signIn("guess") as Left).value as RussellException
        assertEquals("10021", e.code)
        assertEquals("wrong password", e.msg)
    }
}
