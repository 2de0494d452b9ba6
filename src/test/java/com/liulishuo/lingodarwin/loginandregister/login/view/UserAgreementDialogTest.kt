/*
 * Shows UserAgreementDialog through its show method in a themed host and checks both buttons.
 * Agreeing stores version 1 under key.user_agreement_confirm_version, calls confirmCallback and
 * removes the dialog while the host stays open. Rejecting finishes the host and stores nothing.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The user agreement dialog as the sign-in flows show it: agreeing stores the confirmed version, rejecting closes the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserAgreementDialogTest {

    /**
     * The theme goes before super.onCreate so the dialog's views inflate with the app theme.
     */
    class HostActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
    }

    /**
     * show takes only the fragment manager, so the fragment is found afterwards by its tag, once
     * the looper has run the transaction.
     */
    private fun shown(): Pair<HostActivity, UserAgreementDialog> {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        UserAgreementDialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("tag_user_agreement_fragment") as UserAgreementDialog
        return activity to dialog
    }

    @Test
    fun agreeingStoresTheConfirmedVersionAndCloses() {
        val (activity, dialog) = shown()
        var confirmed = false
        dialog.confirmCallback = { confirmed = true }

        dialog.dialog!!.findViewById<TextView>(R.id.agreeButton).performClick()
        // Runs the dismissal's fragment transaction so the tag lookup below sees the removal.
        shadowOf(Looper.getMainLooper()).idle()

        // -1 is the default for a missing key, so reading 1 proves the agree click wrote the
        // version.
        assertEquals(1, CommonSharedPreferences.getInstance().getInt("key.user_agreement_confirm_version", -1))
        assertTrue(confirmed)
        assertNull(activity.supportFragmentManager.findFragmentByTag("tag_user_agreement_fragment"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun rejectingFinishesTheScreen() {
        val (activity, dialog) = shown()

        dialog.dialog!!.findViewById<TextView>(R.id.tvRejectButton).performClick()

        assertTrue(activity.isFinishing)
        // The value is still the -1 default, so rejecting wrote no version.
        assertEquals(-1, CommonSharedPreferences.getInstance().getInt("key.user_agreement_confirm_version", -1))
    }
}
