/*
 * Checks that RootLayout.inflate places the given layout as its first child. It also checks that
 * the listener set with setFirstFrameRenderedListener runs once after the first draw and not again
 * on later draws.
 */
package com.liulishuo.optimizer.boot

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A screen's root that tells when its first frame was drawn, as EntranceActivity uses it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RootLayoutTest {

    @Test
    fun `the listener runs once, after the first frame`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = RootLayout.inflate(activity, android.R.layout.simple_list_item_1)
        assertTrue(root.getChildAt(0) is TextView)
        var frames = 0
        root.setFirstFrameRenderedListener(BootStep { frames++ })
        activity.setContentView(root)
        // Drawing by hand onto a 100 by 100 bitmap canvas stands for a frame, with no window or
        // display involved.
        val canvas = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))

        root.draw(canvas)
        // Idling the main looper runs anything the draw posted to the main thread before frames is
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, frames)

        // The listener belongs only to the first frame, so a second draw and idle leave frames at
        // 1.
        root.draw(canvas)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, frames)
    }
}
