package com.liulishuo.lingodarwin.loginandregister

import android.app.Application
import android.content.Intent
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sign-in screen as the app opens it: RussellActivity on its sign-in, with the caller's extras. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginLauncherTest {

    @Test
    fun startLoginOpensRussellOnItsSignIn() {
        val app = RuntimeEnvironment.getApplication()

        LoginLauncher.startLogin(app, Bundle().apply { putString("deeplink", "darwin://home") })

        val started = shadowOf(app).nextStartedActivity
        assertEquals(LoginLauncher.LOGIN_ACTIVITY, started.component!!.className)
        assertEquals("LOGIN", started.getSerializableExtra("ol.russell.extra.TYPE").toString())
        assertEquals("darwin://home", started.getStringExtra("deeplink"))
        // from the application context it needs a task of its own
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
