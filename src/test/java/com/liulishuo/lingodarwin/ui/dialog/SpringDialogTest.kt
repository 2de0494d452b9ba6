/*
 * Shows a minimal SpringDialog subclass on a plain activity and inspects its views: the card with
 * id container, the close button, and the root. One test checks where the view from
 * createContentView lands and that the close button is visible; the other turns isDismissible off
 * and taps the root.
 */
package com.liulishuo.lingodarwin.ui.dialog

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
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
 * A spring dialog puts its body in the card, with a close button when it may be dismissed; a tap
 * beside the card leaves one that is not dismissible open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpringDialogTest {

    /**
     * Supplies a TextView body and a fixed answer for isDismissible, so each test only chooses
     * that flag.
     */
    private class BodyDialog(context: Context, private val dismissible: Boolean) : SpringDialog(context) {
        override fun createContentView(parent: ViewGroup): View = TextView(parent.context).apply { text = "body" }
        override fun isDismissible() = dismissible
    }

    @Test
    fun theBodyGoesInTheCardWithACloseButton() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = BodyDialog(activity, true)
        dialog.show()

        val card = dialog.findViewById<CardView>(R.id.container)
        // The body is read as the card's last child, so it is found even if the card holds other
        // views before it.
        assertEquals("body", (card.getChildAt(card.childCount - 1) as TextView).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.close).visibility)
    }

    @Test
    fun aDialogThatIsNotDismissibleStaysOpen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = BodyDialog(activity, false)
        dialog.show()

        assertEquals(View.GONE, dialog.findViewById<View>(R.id.close).visibility)
        dialog.findViewById<View>(R.id.root).performClick()
        // Five seconds of looper time let any posted dismissal or animation finish, so a dialog
        // still showing after that has stayed open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(dialog.isShowing)
    }
}
