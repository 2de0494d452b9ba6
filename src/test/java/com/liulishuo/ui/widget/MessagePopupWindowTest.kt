package com.liulishuo.ui.widget

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The word popup points its arrow at the anchor: near the left edge the arrow stops where the
 * bubble's corner begins, and near the top of the screen the bubble turns to open below.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessagePopupWindowTest {

    @Test
    fun arrowStaysClearOfTheCornerAtTheLeftEdge() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val popup = MessagePopupWindow(activity, "hello")
        val bubble = popup.contentView.findViewById<PopMessageLayout>(R.id.popup)

        popup.showAtAnchor(activity.window.decorView, 2, DimensionUtils.getScreenHeight() / 2)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(popup.isShowing)
        assertEquals(bubble.minSupportAnchorOffsetX, bubble.arrowOffset)
        assertEquals(0, bubble.orientation)
    }

    @Test
    fun opensBelowAnAnchorNearTheTop() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val popup = MessagePopupWindow(activity, "hello")
        val bubble = popup.contentView.findViewById<PopMessageLayout>(R.id.popup)
        val bottomBefore = bubble.paddingBottom

        popup.showAtAnchor(activity.window.decorView, DimensionUtils.getScreenWidth() / 2, 10)

        assertEquals(1, bubble.orientation)
        // The arrow's room moves from the bottom to the top.
        assertTrue(bubble.paddingTop > bubble.paddingBottom)
        assertTrue(bottomBefore > bubble.paddingBottom)
    }

    @Test
    fun doesNotShowOverAFinishingScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val popup = MessagePopupWindow(activity, "hello")
        activity.finish()

        popup.showAtAnchor(activity.window.decorView, 100, 500)

        assertFalse(popup.isShowing)
    }
}
