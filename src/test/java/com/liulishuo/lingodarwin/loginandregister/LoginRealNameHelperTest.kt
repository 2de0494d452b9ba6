/*
 * Tests LoginRealNameHelper.handleMaybeResult under Robolectric. Each test builds a fresh
 * HostActivity and passes it a MaybeAuthenticationResult with two callbacks that record into
 * resolved and failed. It then drains the main looper and inspects what the activity started. A
 * Success must reach the success callback with nothing started. A VerifyMobile must start
 * NavigationActivity for a result, carrying the session and the platform "email", and a cancelled
 * answer from that screen must reach only the failure callback.
 */
package com.liulishuo.lingodarwin.loginandregister

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ui.real_name.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** After the email sign-in: a finished sign-in goes on at once, one with a mobile to verify goes through the real-name screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginRealNameHelperTest {

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate because AppCompatActivity rejects a theme
            // that is not an AppCompat one, and the plain Application under test supplies none.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Written only by the callbacks given in handle; JUnit builds a new instance for each test, so
     * both start as null every time.
     */
    private var resolved: AuthenticationResult? = null
    private var failed: Throwable? = null

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
    }

    private fun handle(result: MaybeAuthenticationResult): HostActivity {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        LoginRealNameHelper.handleMaybeResult(result, activity, { resolved = it }, { failed = it })
        // Idling the main looper runs any work the helper queued there, so the assertions see its
        // effects rather than a half-finished state.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun finishedSignInGoesOnAtOnce() {
        val result = AuthenticationResult(mapOf("accessToken" to "a1"))

        val activity = handle(MaybeAuthenticationResult.Success(result, null))

        assertSame(result, resolved)
        // Null here means the activity started nothing at all.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun mobileToVerifyOpensTheRealNameScreenAndItsCancelFails() {
        val activity = handle(MaybeAuthenticationResult.VerifyMobile("s1", null, "VERIFY_MOBILE", null, null))

        // The real-name screen is started for a result, so it is read from this queue; that
        // request is what receiveResult answers below.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NavigationActivity::class.java.name, started.intent.component!!.className)
        assertEquals("s1", started.intent.getStringExtra("session"))
        assertEquals("email", started.intent.getStringExtra("platform"))

        // Answers that request with RESULT_CANCELED and no data intent, as a user backing out
        // would.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertNull(resolved)
        assertNotNull(failed)
    }
}
