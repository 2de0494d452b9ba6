package com.liulishuo.breakpad

import android.app.Application
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Crash reporting as the app's start sets it up, where the native library cannot load (the JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeCrashHandlerTest {

    @Test
    fun `without the native library Java crashes are still handled`() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        try {
            NativeCrashHandler.instance.init(RuntimeEnvironment.getApplication())

            assertSame(CrashHandler, Thread.getDefaultUncaughtExceptionHandler())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}
