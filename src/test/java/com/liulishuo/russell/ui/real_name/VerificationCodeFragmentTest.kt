/*
 * Hosts a VerificationCodeFragment in a minimal activity that implements the fragment's Callback
 * and logs each call it receives. The fragment is given a Config before it is added to the
 * activity. The test then checks three things: the prompt shows the mobile number, the resend
 * control starts disabled, and a code is submitted once it reaches six characters.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.russell.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class VerificationCodeFragmentTest {

    @Before
    fun quiet() = quietLogs()

    class HostActivity : AppCompatActivity(), VerificationCodeFragment.Callback {
        val calls = mutableListOf<String>()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }

        override fun onCodeCancelled(fragment: VerificationCodeFragment) {
            calls += "cancelled"
        }

        override fun onCodeSubmitted(fragment: VerificationCodeFragment, code: String) {
            calls += "code $code"
        }

        override fun onResendRequested(fragment: VerificationCodeFragment) {
            calls += "resend"
        }
    }

    @Test
    fun theCodeScreenPromptsForTheMobileCountsDownAndSubmitsASixCharacterCode() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = VerificationCodeFragment().also {
            // Config must be set before the transaction commits, because the view built on commit
            // reads it for the prompt.
            it.config = VerificationCodeFragment.Config("138 0000 0000", 3)
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val root = fragment.requireView()
        assertTrue(root.findViewById<TextView>(R.id.rs_real_name_verification_code_prompt).text.contains("138 0000 0000"))
        val resend = root.findViewById<TextView>(R.id.rs_real_name_verification_code_next)
        assertFalse("resend waits for the countdown", resend.isEnabled)

        val input = root.findViewById<EditText>(R.id.rs_real_name_verification_code_input)
        input.setText("12345")
        // Five characters are typed first, then six. The single logged call shows that "12345"
        // submitted nothing and "123456" produced "code 123456".
        input.setText("123456")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("code 123456"), host.calls)
    }
}
