/*
 * Builds a part countdown dialog for part 2 on a Robolectric activity. It checks that right after
 * show() the dialog is showing with "Part 2" in part_tv. After 15 seconds of main-looper time, it
 * checks that the callback ran exactly once and the dialog is no longer showing.
 */
package com.liulishuo.ui.widget

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.liulishuo.lingodarwin.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The part countdown shows the part, bounces its numbers up one after another and, after the
 * last, closes itself and tells the caller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PartCountDownDialogTest {

    @Test
    fun countsDownThenClosesAndCallsBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var ended = 0
        val dialog = PartCountDownDialog.Builder(activity)
            .setPart(2)
            .setCallback { ended++ }
            .create()
        dialog.show()
        assertEquals("Part 2", dialog.findViewById<TextView>(R.id.part_tv).text.toString())
        assertTrue(dialog.isShowing)

        // Advances the main looper's clock 15 seconds and runs every task due by then, so any
        // delayed steps the countdown posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))

        assertEquals(1, ended)
        assertFalse(dialog.isShowing)
    }
}
