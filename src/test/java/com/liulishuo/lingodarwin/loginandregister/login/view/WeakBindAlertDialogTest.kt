/*
 * Shows a WeakBindAlertDialog in a plain FragmentActivity, clicks its confirm button, and checks
 * that confirmAction ran exactly once and that the dialog is no longer added.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.app.Application
import android.os.Looper
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The weak-bind alert: its one button runs the confirm action and closes the dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeakBindAlertDialogTest {

    @Test
    fun confirmRunsActionAndDismisses() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // AppTheme is applied before showNow, so it is set ahead of the dialog's inflation.
        activity.setTheme(R.style.AppTheme)
        // A counter rather than a boolean, so that a double call shows up as 2 and fails the
        // assertion.
        var confirmed = 0
        val dialog = WeakBindAlertDialog().apply { confirmAction = { confirmed++ } }
        // showNow commits the fragment synchronously; the idle that follows still drains whatever
        // the show posted to the main looper.
        dialog.showNow(activity.supportFragmentManager, "weak_bind")
        shadowOf(Looper.getMainLooper()).idle()

        // The button id comes from the loginandregister module's own R, not from the app R that
        // supplies the theme.
        dialog.dialog!!.findViewById<android.view.View>(com.liulishuo.lingodarwin.loginandregister.R.id.confirmButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, confirmed)
        assertFalse(dialog.isAdded)
    }
}
