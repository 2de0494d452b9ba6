/*
 * Shows the dialog returned by BellNavigationGuideDialog.create(1) on an AppCompatActivity, then
 * checks what its layout puts on screen and that a touch on the forward button dismisses it. The
 * qualifiers fix a 320 by 470 dp screen, so measured view sizes are real values rather than zero.
 */
package com.liulishuo.engzo.bell.business.widget

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.common.touchWhereShown
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.lingodarwin.R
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
 * The bell lesson's navigation guide: the forward guide shows its button and pointer (the backward
 * pair stays hidden), where a user can touch them, and a touch on the button closes the guide.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w320dp-h470dp")
class BellNavigationGuideDialogTest {

    @Test
    fun theForwardGuideShowsItsButtonAndPointerAndATouchClosesIt() {
        // setTheme is applied to the built activity before setup() runs onCreate, so the activity
        // is created with AppTheme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val guide = BellNavigationGuideDialog.create(1)
        guide.show(activity.supportFragmentManager, "guide")
        // show() only queues a fragment transaction; executing it and then idling the looper
        // attaches and lays out the dialog's view before it is read.
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()

        val view = guide.requireView()
        val button = view.findViewById<View>(BellResources.Id.forward_btn)
        val pointer = view.findViewById<View>(BellResources.Id.forward_tip)
        listOf(button, pointer).forEach {
            // Each view must be at least 8 pixels in each direction so it can actually be touched;
            // the message reports the size if the check fails.
            assertTrue("$it is ${it.width}x${it.height}", it.isShown && it.width >= 8 && it.height >= 8)
        }
        assertFalse(view.findViewById<View>(BellResources.Id.backward_btn).isShown)
        assertFalse(view.findViewById<View>(BellResources.Id.backward_tip).isShown)

        // The touch must dismiss the dialog, which both removes it and drops it from the fragment
        // manager, as the last two lines check.
        touchWhereShown(button)
        assertFalse(guide.isAdded)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("guide"))
    }
}
