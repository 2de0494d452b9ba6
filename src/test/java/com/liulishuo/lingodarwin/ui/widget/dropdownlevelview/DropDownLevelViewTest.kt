/*
 * Checks DropDownLevelView with two levels, the first marked selected. After setData and a drain
 * of the main looper, the RecyclerView binds both rows. A click on the second row passes that
 * level to the callback. It also updates the selected flags on the same DropdownLevel objects that
 * were handed in.
 */
package com.liulishuo.lingodarwin.ui.widget.dropdownlevelview

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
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

/** Choosing a level in the drop-down reports it and leaves it the only one selected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DropDownLevelViewTest {

    @Test
    fun choosingALevelSelectsOnlyThatOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = DropDownLevelView(activity)
        activity.setContentView(view)
        // The first level starts selected, so the click must clear that flag as well as set the
        // second.
        val levels = listOf(DropdownLevel(1, 1, true), DropdownLevel(2, 4, false))
        var chosen: DropdownLevel? = null
        view.setData(null, levels) { chosen = it }
        // The looper is drained so that the rows are bound before childCount is read.
        shadowOf(Looper.getMainLooper()).idle()

        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.childCount)
        list.getChildAt(1).performClick()
        // The click's effects are read only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, chosen?.level)
        assertFalse(levels[0].selected)
        assertTrue(levels[1].selected)
    }
}
