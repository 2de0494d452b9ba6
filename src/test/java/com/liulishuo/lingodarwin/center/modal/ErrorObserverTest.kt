/*
 * Checks ErrorObserver, an observer base for Single, through Robolectric's shadow toast and main
 * looper. With the default constructor a failure shows a toast. Built with false, it shows none.
 * setUp registers the Robolectric application with AppContext before each test, and the expected
 * toast text is read from that application's string resources. A subscriber that overrides onError
 * must call super to keep the toast.
 */
package com.liulishuo.lingodarwin.center.modal

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorObserverTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        quietLogs()
        // Gives AppContext the same application whose resources the assertions read, before any
        // observer runs.
        AppContext.setApp(app)
    }

    /** As SplashActivity's observer: a failed request is toasted, then the page goes on. */
    @Test
    fun failureIsToastedAndHandedToTheCaller() {
        var failed: Throwable? = null
        Single.error<Boolean>(SocketTimeoutException()).subscribe(object : ErrorObserver<Boolean>() {
            override fun onSuccess(t: Boolean) = Unit
            override fun onError(e: Throwable) {
                // Calling super keeps the default handling, which is expected to toast the
                // socket-timeout message. The error is then kept for the second assertion.
                super.onError(e)
                failed = e
            }
        })
        // Runs what is queued on the main looper, so a toast posted there is shown before
        // ShadowToast is read.
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.rest_error_socket_msg), ShadowToast.getTextOfLatestToast())
        assertEquals(SocketTimeoutException::class.java, failed?.javaClass)
    }

    @Test
    fun failureIsQuietWhenTheCallerHandlesIt() {
        // Passing false turns the toast off. With onError not overridden, the expected result is
        // no toast at all.
        Single.error<Boolean>(SocketTimeoutException()).subscribe(object : ErrorObserver<Boolean>(false) {
            override fun onSuccess(t: Boolean) = Unit
        })
        ShadowLooper.idleMainLooper()
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
