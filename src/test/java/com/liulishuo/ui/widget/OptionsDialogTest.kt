/*
 * Builds an OptionsDialog of strings on a Robolectric activity. A tap on an item must deliver that
 * item and dismiss the dialog without cancelling. A tap on the root outside the options must
 * cancel and dismiss without choosing.
 */
package com.liulishuo.ui.widget

import android.app.Activity
import android.app.Application
import android.widget.TextView
import com.liulishuo.lingodarwin.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The options dialog lays out one option a item, reports the one tapped and closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OptionsDialogTest {

    @Test
    fun tappingAnOptionReportsItAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var chosen: String? = null
        var cancelled = false
        // The binder writes each item's text into the view made for it.
        val dialog = OptionsDialog.Builder<String>(activity)
            .setItems(listOf("cat", "dog")) { view, item -> view.text = item }
            .setOnItemClick { chosen = it }
            .setOnCancel { cancelled = true }
            .create()
        dialog.show()

        val options = dialog.findViewById<OptionsView>(R.id.optView)
        // One child per item. Child 1 holding "dog" shows that list order is kept.
        assertEquals(2, options.childCount)
        assertEquals("dog", (options.getChildAt(1) as TextView).text.toString())
        // performClick calls the click listener at once, so the results can be asserted right
        // after.
        options.getChildAt(1).performClick()

        assertEquals("dog", chosen)
        // Choosing an item does not count as a cancel.
        assertFalse(cancelled)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun tappingOutsideCancels() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var chosen: String? = null
        var cancelled = false
        val dialog = OptionsDialog.Builder<String>(activity)
            .setItems(listOf("cat")) { view, item -> view.text = item }
            .setOnItemClick { chosen = it }
            .setOnCancel { cancelled = true }
            .create()
        dialog.show()

        // A click on flRoot stands for a tap outside the options.
        dialog.findViewById<android.view.View>(R.id.flRoot).performClick()

        assertNull(chosen)
        assertEquals(true, cancelled)
        assertFalse(dialog.isShowing)
    }
}
