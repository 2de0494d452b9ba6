/*
 * Checks UserAgreementUpdateDialog inside a real BaseActivity under Robolectric. Each test shows
 * the dialog through its static show, finds it again by its fragment tag and clicks one of its two
 * buttons. It then reads the fragment manager, the latest toast and the
 * "key.user_agreement_confirm_version" entry in CommonSharedPreferences. The main looper is idled
 * after show and after each click, because the fragment transactions and the click's effects are
 * posted rather than run inline.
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The updated-agreement dialog: agreeing stores the confirmed version and closes; rejecting only tells why it stays. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserAgreementUpdateDialogTest {

    /**
     * A minimal BaseActivity host. AppTheme is set before super.onCreate so that the theme
     * attributes the dialog's layout reads are in place before anything is inflated.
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
     * Builds and resumes the host, shows the dialog and idles the main looper so the pending
     * transaction commits. Only then does findFragmentByTag see the fragment, and the cast throws
     * if anything else holds that tag.
     */
    private fun shown(): Pair<HostActivity, UserAgreementUpdateDialog> {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        UserAgreementUpdateDialog.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("tag_user_agreement_fragment") as UserAgreementUpdateDialog
        return activity to dialog
    }

    @Test
    fun agreeingStoresTheConfirmedVersionAndCloses() {
        val (activity, dialog) = shown()
        val confirm = dialog.dialog!!.findViewById<TextView>(R.id.tvConfirmButton)
        assertEquals(activity.getString(R.string.login_user_agreement_confirm_use), confirm.text.toString())

        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The -1 default tells a missing key apart from a stored version. After agreeing, the test
        // expects exactly 1 to be stored.
        assertEquals(1, CommonSharedPreferences.getInstance().getInt("key.user_agreement_confirm_version", -1))
        assertNull(activity.supportFragmentManager.findFragmentByTag("tag_user_agreement_fragment"))
    }

    @Test
    fun rejectingShowsWhyAndKeepsTheDialog() {
        val (activity, dialog) = shown()

        dialog.dialog!!.findViewById<TextView>(R.id.tvRejectButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.login_user_agreement_reject_toast), ShadowToast.getTextOfLatestToast())
        // Rejecting leaves every piece of state as it was: the fragment is still attached, the
        // activity is not finishing, and the preference still reads as the -1 default, so nothing
        // was written.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("tag_user_agreement_fragment"))
        assertFalse(activity.isFinishing)
        assertEquals(-1, CommonSharedPreferences.getInstance().getInt("key.user_agreement_confirm_version", -1))
    }
}
