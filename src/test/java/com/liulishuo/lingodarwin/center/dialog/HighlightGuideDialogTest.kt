/*
 * Shows a HighlightGuideDialog from a Robolectric FragmentActivity and checks the message text,
 * the click action and the closing. The main looper is idled after show and after the click so
 * that pending fragment transactions and posted work run before the assertions. The builder is
 * assigned to the dialog before show, which is the order the test relies on.
 */
package com.liulishuo.lingodarwin.center.dialog

import android.graphics.RectF
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HighlightGuideDialogTest {

    /**
     * Minimal subclass so a concrete guide can be shown. Its only override fixes getPriority at 7.
     */
    class Guide : HighlightGuideDialog() {
        override fun getPriority(): Int = 7
    }

    @Test
    fun guideShowsItsMessageAndATapRunsTheClickActionAndCloses() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var clicked = 0
        val guide = Guide()
        // One highlight rectangle 100 wide and 50 high at (10, 10). The click action counts its
        // calls in clicked.
        guide.builder = HighlightGuideDialog.Builder()
            .setMessage("tap here")
            .setHighlightRects(RectF(10f, 10f, 110f, 60f))
            .setClickAction { clicked++ }

        guide.show(activity.supportFragmentManager, "guide")
        // Runs the queued show transaction, so requireView below has a view.
        shadowOf(Looper.getMainLooper()).idle()

        val view = guide.requireView()
        assertEquals("tap here", view.findViewById<TextView>(R.id.content).text.toString())
        assertTrue(guide.isAdded)

        // The click is on the dialog's root view. After idling, the action should have run exactly
        // once and the dialog should no longer be added.
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, clicked)
        assertFalse(guide.isAdded)
    }
}
