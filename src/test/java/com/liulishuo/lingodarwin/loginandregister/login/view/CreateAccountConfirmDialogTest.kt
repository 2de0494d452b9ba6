/*
 * Shows CreateAccountConfirmDialog in a themed host activity and checks its two pages. With no
 * nick and no avatar it shows the phone page, with the ID card and the phone confirm text. With
 * both it shows the WeChat page, with the nick. Listeners are set after showing, and clicking each
 * button must call its listener.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The create-account confirmation as CreateAccountPrelude shows it: the phone or WeChat page, then confirm or decline. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateAccountConfirmDialogTest {

    /**
     * The theme is set before super.onCreate so that the host and the dialog inflate with the app
     * theme.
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
     * DialogFragment.show commits a transaction; idling the main looper runs it, so the dialog
     * exists and its views can be found.
     */
    private fun shown(nick: String?, avatar: String?): CreateAccountConfirmDialog {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = CreateAccountConfirmDialog.newInstance(nick, avatar)
        dialog.show(activity.supportFragmentManager, "ConfirmCreateAccount")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun aPhoneSignUpConfirmsOrDeclines() {
        val dialog = shown(null, null)
        // Counters are used instead of flags, so the test also sees that each click calls its
        // listener exactly once.
        var confirmed = 0
        var declined = 0
        dialog.setOnConfirmListener { confirmed++ }
        dialog.setOnDeclineListener { declined++ }
        // dialog is only non-null once the fragment has created its Dialog, which the idle in
        // shown ensures.
        val window = dialog.dialog!!

        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.idCardView).visibility)
        assertEquals(View.GONE, window.findViewById<View>(R.id.nameTextView).visibility)
        assertEquals(
            RuntimeEnvironment.getApplication().getString(R.string.login_phone_create_account_confirm),
            window.findViewById<TextView>(R.id.createAccountConfirmView).text.toString()
        )

        window.findViewById<View>(R.id.createAccountButton).performClick()
        window.findViewById<View>(R.id.changeLoginWayView).performClick()
        assertEquals(1, confirmed)
        assertEquals(1, declined)
    }

    @Test
    fun aWechatSignUpShowsTheAccountsNick() {
        // Passing a nick and an avatar URL selects the WeChat page.
        val window = shown("Amy", "https://example.com/a.png").dialog!!

        assertEquals("Amy", window.findViewById<TextView>(R.id.nameTextView).text.toString())
        assertEquals(View.GONE, window.findViewById<View>(R.id.idCardView).visibility)
        assertTrue(window.findViewById<TextView>(R.id.changeLoginTipView).text.isNotEmpty())
    }
}
