/*
 * Checks that tryFreezeTouchEvent drops taps on a NoTouchableFrameLayout and sets
 * FLAG_NOT_TOUCHABLE on the window, and that tryRestoreTouchEvent lets the next tap click the
 * button again. The tap helper sends a down and up pair straight to the frame and then drains the
 * main looper. As a result, the click count is read only after any posted click has run.
 */
package com.liulishuo.lingodarwin.ui.util

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.Button
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.widget.NoTouchableFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityTouchTest {

    private fun tap(root: NoTouchableFrameLayout) {
        val now = SystemClock.uptimeMillis()
        // Both events use the same down time and the point (5, 5), inside the 100 by 100 button,
        // so a click results only if the frame passes them on.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // the click is posted to the main looper
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun frozenPageDropsTouchesUntilRestored() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var clicks = 0
        val button = Button(activity).apply { setOnClickListener { clicks++ } }
        val frame = NoTouchableFrameLayout(activity).apply {
            id = LingoDarwinResources.id.noTouchableFrameLayout
            addView(button, 100, 100)
        }
        activity.setContentView(frame)
        // The frame and the button are given bounds by hand so that the point (5, 5) lands on the
        // button.
        frame.layout(0, 0, 100, 100)
        button.layout(0, 0, 100, 100)

        activity.tryFreezeTouchEvent()
        tap(frame)
        assertEquals(0, clicks)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0)

        // The restore call comes after the frozen tap, so the second tap shows that touches work
        // again and adds exactly one click.
        activity.tryRestoreTouchEvent()
        tap(frame)
        assertEquals(1, clicks)
    }
}
