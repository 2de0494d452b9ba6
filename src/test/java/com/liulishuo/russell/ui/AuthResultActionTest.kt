/*
 * Checks the AuthResultAction step that turns an AuthenticationResult into a result intent: the
 * result's map is stored as a serializable extra keyed by the AuthenticationResult class's
 * canonical name. It also checks that HuaweiLoginAction answers with a Left. Both steps are called
 * on an AuthFlow inside with(...) and report through a callback rather than a return value.
 */
package com.liulishuo.russell.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RequestSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthResultActionTest {

    /**
     * No server is needed: the URL points at a closed local port and getNetwork throws if called.
     */
    private val flow = object : AuthFlow {
        override fun getBaseURL() = "http://127.0.0.1:1"
        override fun getAppIdKind() = AppIdKind.DARWIN
        override fun getClientPlatform() = "ANDROID"
        override fun getPoolId() = "pool"
        override fun getPrelude(): Prelude = Prelude
        override fun getNetwork(): RequestSender = throw UnsupportedOperationException()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    @Test
    fun signInResultIsWrittenIntoTheResultIntent() {
        val context = RuntimeEnvironment.getApplication()
        var intent: Either<Throwable, Intent>? = null
        with(AuthResultAction) {
            // The map given here is the one read back below, so the equality check shows the map
            // is kept key for key.
            flow.invoke(AuthenticationResult(mapOf("accessToken" to "at-1", "refreshToken" to "rt-1")), context) { intent = it }
        }
        @Suppress("UNCHECKED_CAST")
        val extra = (intent as Right).value.getSerializableExtra(AuthenticationResult::class.java.canonicalName) as Map<String, Any?>
        assertEquals(mapOf("accessToken" to "at-1", "refreshToken" to "rt-1"), extra)

        // Huawei sign-in is not in this build: its step answers a failure.
        var huawei: Any? = null
        // A bare Activity just fills the argument; the answer is kept as Any because only its Left
        // type is checked.
        with(HuaweiLoginAction) { flow.invoke(android.app.Activity(), context) { huawei = it } }
        assertTrue(huawei is Left<*>)
    }
}
