/*
 * Checks that both of RealNameAuth's status checks complete at once when the admin HostBridge
 * reports itself ready. setUp registers TestAdminPlugin as the HostBridge, and the test sets its
 * ready flag. tearDown clears the flag again because it lives in a companion object shared by
 * every test in the process.
 */
package com.liulishuo.lingodarwin.loginandregister

import android.app.Application
import android.os.Bundle
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** RealNameAuth's checks: while the admin (the host bridge) is ready, the real-name status is not fetched. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealNameAuthTest {

    class HostActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the activity is created with the app's
            // theme rather than none.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
        TestAdminPlugin.register(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // Left true, the shared flag would make other tests, such as the guide dispatcher's, see a
        // ready host.
        TestAdminPlugin.ready = false
    }

    @Test
    fun checksCompleteAtOnceWhileTheAdminIsEnabled() {
        TestAdminPlugin.ready = true
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        // test() subscribes right away, and assertComplete fails if the check has errored or has
        // not yet completed, so each check must finish synchronously without any status request.
        RealNameAuth.checkRealNameStatus(activity).test().assertComplete()
        RealNameAuth.checkRealNameStatusWeakBind(activity).test().assertComplete()
    }
}
