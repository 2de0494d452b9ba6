package com.liulishuo.lingodarwin.app

import android.content.Intent
import android.os.Looper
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

/** The app's start as the manifest gives it: DWApplication, then the launcher and its first screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeepScorerEngine::class])
class AppStartTest {

    @Test
    fun `the manifest's application starts and the launcher hands a signed-out user to sign-in`() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app.javaClass.name, app is DWApplication)

        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, main).setup().get()

        // the launcher waits up to 1 s for the sign-in pages to preload, then opens sign-in
        var next: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(app).nextStartedActivity
        }
        assertEquals(LoginLauncher.LOGIN_ACTIVITY, next?.component?.className)
        assertTrue(launcher.isFinishing)
    }
}
