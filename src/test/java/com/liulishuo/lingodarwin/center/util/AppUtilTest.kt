/*
 * Checks, under Robolectric, AppUtil's lookup of the main process for the app's own process.
 */
package com.liulishuo.lingodarwin.center.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The start's main-process check: the app's own process is the main one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUtilTest {
    @Test
    fun theAppsProcessIsTheMainProcess() {
        val app = RuntimeEnvironment.getApplication()
        // The expected main-process name is the package name, and the same app must then count as
        // the main process.
        assertEquals(app.packageName, AppUtil.getMainProcessName(app))
        assertTrue(AppUtil.isMainProcess(app))
    }
}
