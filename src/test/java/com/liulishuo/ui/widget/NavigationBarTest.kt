/*
 * Lays out a NavigationBar as the content of a Robolectric activity on a 320×470 dp mdpi screen.
 * It sets a back icon, a title too long to fit and an end text, then compares on-screen
 * rectangles. The narrow fixed width forces the title to share space with both actions.
 */
package com.liulishuo.ui.widget

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The bar's title lies between its start and end actions: a back icon, a long title and an end
 * text each keep a place of their own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w320dp-h470dp-mdpi")
class NavigationBarTest {

    @Test
    fun titleLiesBetweenTheActions() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = NavigationBar(activity, null)
        activity.setContentView(bar)
        bar.setStartMainIcon(ColorDrawable(0xFF9E9E9E.toInt()))
        bar.setTitle("A title long enough to reach both edges of the bar")
        bar.setEndText("Done")
        // Idling the main looper runs the pending layout, so sizes and positions are set before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()

        val title = bar.findViewById<TextView>(LingoDarwinResources.IdRes2.title)
        val back = bar.findViewById<View>(LingoDarwinResources.IdRes2.start_main_icon_action)
        val done = bar.findViewById<TextView>(LingoDarwinResources.IdRes2.end_text_action)
        // A zero-width title would pass both overlap checks trivially.
        assertTrue(title.width > 0)
        assertFalse(Rect.intersects(box(title), box(done)))
        assertFalse(Rect.intersects(box(title), box(back)))
    }

    private fun box(v: View): Rect {
        val at = IntArray(2)
        v.getLocationOnScreen(at)
        // At mdpi one dp is one pixel. Rect.intersects counts rectangles that only share an edge
        // as apart, so a title touching an action still passes.
        return Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
    }
}
