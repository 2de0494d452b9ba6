/*
 * Starts LauncherActivity on a plain Application after setting up, in the order shown, what the
 * app's own start sets up: the theme, quiet logs, AppContext, the plugin registry and ARouter. It
 * then checks that a signed-out user is sent to the sign-in activity and that the launcher
 * finishes.
 */
package com.liulishuo.lingodarwin.app

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.LoginLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The launcher with the plugins and the router set up as the app's start sets them up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LauncherActivityTest {

    @Test
    fun `the launcher hands a signed-out user to sign-in and finishes`() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(R.style.AppTheme)
        quietLogs()
        AppContext.setApp(app)
        PluginRegistry.init()
        PluginRegistry.registerPlugins(app)
        ARouter.init(app)

        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, main).setup().get()

        // it waits up to 1 s for the sign-in pages to preload, then opens sign-in
        var next: Intent? = null
        // Idles the main looper every 50 ms of real time, so that work posted back from background
        // threads runs. The loop stops at the first started activity or after 10 s, in which case
        // next stays null and the assertion reports it.
        val end = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals(LoginLauncher.LOGIN_ACTIVITY, next?.component?.className)
        // isFinishing is true once finish has been called, even though the controller never
        // destroys the activity.
        assertTrue(launcher.isFinishing)
    }
}
