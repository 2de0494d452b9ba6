/*
 * Drives resolveRealName on a FragmentActivity under Robolectric: the call starts the given intent
 * for a result, and the result delivered back becomes either an AuthenticationResult for the
 * success callback or a failure for the error callback. The success test builds its result data
 * with AuthResultAction, so the format that step writes is the one resolveRealName reads. The last
 * test recreates the host between starting the screen and receiving its result, and checks that
 * the callback passed before recreation still fires.
 */
package com.liulishuo.russell.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.RequestSender
import androidx.fragment.app.FragmentActivity
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.LoginCancelledException
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.ui.AuthResultAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResolveRealNameTest {

    /**
     * The base URL points at a closed local port and getNetwork throws, so any network use would
     * fail the test; resolving a screen result needs neither.
     */
    private val api = object : RussellRxJava2Api {
        override fun getBaseURL() = "http://127.0.0.1:1"
        override fun getAppIdKind() = AppIdKind.DARWIN
        override fun getClientPlatform() = "ANDROID"
        override fun getPoolId() = "pool"
        override fun getPrelude(): Prelude = Prelude
        override fun getNetwork(): RequestSender = throw UnsupportedOperationException()
        override fun getDeviceId(context: Context) = "dev-1"
    }

    @Test
    fun resultOfTheRealNameScreenIsHandedBack() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = Intent("realName")
        var resolved: AuthenticationResult? = null
        // The failure callback rethrows, so an unexpected failure surfaces as a test error.
        api.resolveRealName(screen, activity, { resolved = it }, { throw it })

        // The screen finishes with the result intent that AuthResultAction writes.
        var data: Intent? = null
        with(AuthResultAction) {
            // invoke answers through a callback with an Either; the cast to Right expects the
            // intent to be built, and that intent becomes the screen's result data.
            api.invoke(AuthenticationResult(mapOf("accessToken" to "at", "refreshToken" to "rt", "mobile" to "13800000000")), activity) { data = (it as Right).value }
        }
        // Takes the intent resolveRealName started; its action shows the caller's intent was
        // launched as given.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("realName", started.intent.action)
        // Delivering RESULT_OK with data to the started request is what invokes the success
        // callback.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data)

        assertEquals("at", resolved?.accessToken)
        assertEquals("rt", resolved?.refreshToken)
        assertEquals("13800000000", resolved?.mobile)
    }

    @Test
    fun cancelledScreenFails() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var failure: Throwable? = null
        // The success callback throws, so only the failure path may run.
        api.resolveRealName(Intent("realName"), activity, { throw AssertionError("resolved") }, { failure = it })
        val started = shadowOf(activity).nextStartedActivityForResult
        // RESULT_CANCELED with no data is reported as LoginCancelledException.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertTrue(failure is LoginCancelledException)
    }

    @Test
    fun resultStillReachesTheCallerAfterTheHostIsRecreated() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        var failure: Throwable? = null
        api.resolveRealName(Intent("realName"), host.get(), { throw AssertionError("resolved") }, { failure = it })
        val started = shadowOf(host.get()).nextStartedActivityForResult
        // recreate tears down and rebuilds the activity; host.get() then returns the new instance,
        // which is the one that receives the result.
        host.recreate()
        shadowOf(host.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertTrue(failure is LoginCancelledException)
    }
}
