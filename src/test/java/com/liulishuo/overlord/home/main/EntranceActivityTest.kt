/*
 * Tests EntranceActivity through Screen, a subclass that counts its initDelayedComponents runs and
 * sets the home layout. Right after setup, the content's first child must be a RootLayout and no
 * delayed work may have run. After the decor view is drawn twice and the main looper is drained,
 * the delayed work must have run exactly once.
 */
package com.liulishuo.overlord.home.main

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.optimizer.boot.RootLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntranceActivityTest {

    class Screen : EntranceActivity() {
        /**
         * Incremented after super returns, so it counts completed runs of the delayed setup.
         */
        var delayedRuns = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(R.layout.home_activity_main)
        }

        /**
         * The override keeps the real behaviour by calling super first, and only adds the count.
         */
        override fun initDelayedComponents() {
            super.initDelayedComponents()
            delayedRuns++
        }
    }

    @Before
    fun quiet() = quietLogs()

    @Test
    fun contentSitsInARootLayoutAndDelayedWorkRunsOnceAfterTheFirstFrame() {
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
        assertTrue(content.getChildAt(0) is RootLayout)
        assertEquals(0, activity.delayedRuns)

        val decor = activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        // A second frame is drawn to show that later frames do not start the delayed work again.
        decor.draw(canvas)
        decor.draw(canvas)
        // The main looper is drained, so any work posted by the draws runs before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, activity.delayedRuns)
    }
}
