/*
 * Builds a BaseGuideDialog on a plain activity with text, a highlight rectangle near the top, a
 * TOP pop margin and a dismiss callback. It then checks the bubble's text and the guide view's
 * anchor before tapping the guide to close it.
 */
package com.liulishuo.lingodarwin.ui.dialog

import android.app.Activity
import android.app.Application
import android.graphics.RectF
import android.os.Looper
import android.widget.TextView
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.ui.widget.PopMessageLayout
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
 * A guide dialog shows its message in a bubble that opens below a highlight in the upper half of
 * the screen, and a tap closes it (the default "tap outside to go on").
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseGuideDialogTest {

    @Test
    fun showsTheMessageAtTheHighlightAndClosesOnTap() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var dismissed = false
        val dialog = BaseGuideDialog.Builder(activity)
            .withText("Tap here to start")
            .withHighlightRect(RectF(100f, 40f, 300f, 120f))
            .withPopMargin(android.view.Gravity.TOP)
            .withOnDismiss { dismissed = true }
            .build()
        dialog.show()

        // guideView holds both the anchor rectangle and the bubble, so every check below reads
        // from it.
        val guide = dialog.guideView
        val bubble = guide.findViewById<PopMessageLayout>(R.id.popup)
        val text = bubble.findViewById<TextView>(R.id.content)
        assertEquals("Tap here to start", text.text.toString())
        // The rectangle passed to the builder is handed on unchanged as the guide view's anchor.
        assertEquals(RectF(100f, 40f, 300f, 120f), guide.anchorRect)
        assertEquals(1, bubble.orientation)

        guide.performClick()
        // The dismissal and its callback run through the main looper, so it is idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(dismissed)
    }
}
