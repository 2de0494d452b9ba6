/*
 * Runs the password-reset steps through LoginAuthConfig against a StandInServer that serves JSON
 * files from a temporary directory. Before each step the test writes the path and fields the next
 * request must carry and the reply to give. It then runs the step, pumping the main looper until
 * the step's callback fires. askForCode sends the code request and prepares the code check. The
 * tests then send either the right code or a wrong one.
 */
package com.liulishuo.russell

import android.app.Application
import android.os.Looper
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.LoginAuthConfig
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RussellException
import com.liulishuo.standin.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A forgotten password reset by code, in the app's sign-in environment (LoginAuthConfig, its
 * server the setting lingodarwin.account.baseUrl) against the stand-in server: the mobile asks
 * for a code (initiate_auth, RESET_PWD), the code answers that challenge and the new password the
 * SET_PASSWORD challenge that follows (respond_to_auth_challenge). Each step's account file names
 * what its request must carry; the stand-in refuses any other.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordResetTest {
    private lateinit var data: Path
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * An AuthFlow whose base settings come from LoginAuthConfig, so the steps run with the app's
     * sign-in configuration.
     */
    private val flow = object : AuthFlow, AuthBase by LoginAuthConfig {}

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(app)
        data = Files.createTempDirectory("account-reset")
        // Port 0 lets the system pick a free port, which is read back through port() to build the
        // base URL.
        server = StandInServer(data, 0).apply { start() }
        System.setProperty("lingodarwin.account.baseUrl", "http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        // Cleared so that the property does not carry into other tests.
        System.clearProperty("lingodarwin.account.baseUrl")
    }

    /** The server's answer at [path] to a request that carries [fields]. */
    private fun answer(path: String, fields: String, json: String) {
        // Each call overwrites account.json, so only the most recent path and its fields apply.
        // Its rejected body, code 40102 with the error wrong code, is the reply that a
        // non-matching request gets.
        Files.write(data.resolve("account.json"), """{"paths": ["$path"], "fields": {$fields},
            "rejected": {"code": "40102", "error": "wrong code"}}""".toByteArray())
        val file = data.resolve("POST$path.json")
        // The reply file sits at POST followed by the path, for example
        // POST/api/v2/initiate_auth.json, so its parent folders must exist first.
        Files.createDirectories(file.parent)
        Files.write(file, json.toByteArray())
    }

    private fun <T, R> run(step: EnvelopedProcessor<T, R>, input: T): Either<Throwable, R> {
        val done = CountDownLatch(1)
        var result: Either<Throwable, R>? = null
        with(flow) {
            step.process(input, app) {
                result = it
                done.countDown()
            }
        }
        // Waits in 10 ms slices and idles the main looper between them, so any work the step posts
        // to the main thread gets run while this thread waits. There is no overall timeout.
        while (!done.await(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle()
        // This is non-null here, because the latch opens only after the callback has stored the
        // result.
        return result!!
    }

    private fun askForCode(): ResetPasswordWithoutCode {
        answer("/api/v2/initiate_auth", """"authFlow": "RESET_PWD", "codeParams.mobile": "13800000000"""",
            """{"challengeType": "VERIFY_CODE", "session": "sess-code"}""")
        val asked = InitiatePassword("13800000000", InitiatePassword.UidType.Mobile, InitiatePassword.AuthFlowType.ResetPwd)
        // InitiatePassword is itself the step, and the session in its result feeds the code step.
        val session = (run(InitiatePassword, asked) as Right).value.session
        // The next request must answer the VERIFY_CODE challenge with this session, the code and
        // the mobile number, and the reply moves the flow on to SET_PASSWORD.
        answer("/api/v2/respond_to_auth_challenge",
            """"challengeType": "VERIFY_CODE", "session": "sess-code", "codeResp.code": "246810", "codeResp.uid": "13800000000"""",
            """{"challengeType": "SET_PASSWORD", "session": "sess-pwd"}""")
        // Returns a step that still needs the code, which run passes in as its input.
        return ResetPasswordWithoutCode(session, "13800000000", false)
    }

    @Test
    fun theCodeThenTheNewPasswordSignTheUserIn() {
        // The right code yields the next step, which takes the new password.
        val setPassword = (run(askForCode(), "246810") as Right).value
        answer("/api/v2/respond_to_auth_challenge",
            """"challengeType": "SET_PASSWORD", "session": "sess-pwd", "pwdResp.password": "new-secret1"""",
            """{"authenticationResult": {"accessToken": "at-9", "refreshToken": "rt-9", "login": "42"}}""")

        val signedIn = run(setPassword, "new-secret1")

        assertEquals("at-9", (signedIn as Right).value.accessToken)
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersError() {
        // This code differs from the one account.json asks for, so the server gives its rejected
        // reply.
        val refused = run(askForCode(), "135790")

        val error = (refused as Left).value
        // The server error may come wrapped in a ProcessorException, so its rootCause is checked,
        // or the error itself when it is not wrapped.
        val cause = (error as? ProcessorException)?.rootCause ?: error
        assertTrue(error.toString(), cause is RussellException)
        assertEquals("wrong code", (cause as RussellException).msg)
    }
}
