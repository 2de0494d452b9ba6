/*
 * Checks that RussellDialog and RussellYNDialog report their clicks to the hosting activity
 * through RussellDialog.ChoiceListener. Each report carries the dialog's key and the index of the
 * button clicked. The host activity logs each report as "key index". The list dialog is also
 * checked for its layout: a title followed by one button for each choice.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Application
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import com.liulishuo.common.quietLogs
import com.liulishuo.russell.ui.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RussellDialogTest {

    @Before
    fun quiet() = quietLogs()

    class HostActivity : AppCompatActivity(), RussellDialog.ChoiceListener {
        val choices = mutableListOf<String>()

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }

        // Every click is logged in the form "key index", and the listener returns true to the
        // dialog.
        override fun onButtonClick(dialog: AppCompatDialogFragment, key: String, index: Int): Boolean {
            choices += "$key $index"
            return true
        }
    }

    @Test
    fun dialogButtonsReportTheirKeyAndIndexToTheActivity() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = RussellDialog.newInstance("shouldLoginWithMobile", "Bound already", listOf("Log in", "Rebind"))
        dialog.showNow(host.supportFragmentManager, "shouldLoginWithMobile")
        val root = dialog.requireView() as android.view.ViewGroup
        assertEquals("Bound already", root.findViewById<TextView>(R.id.rs_real_name_dialog_title).text.toString())
        // The title, then one button a choice.
        assertEquals(3, root.childCount)
        // Child 2 is the second choice, "Rebind", so clicking it reports index 1.
        val rebind = root.getChildAt(2).findViewById<Button>(R.id.rs_real_name_dialog_button)
        assertEquals("Rebind", rebind.text.toString())
        rebind.performClick()

        val yn = RussellYNDialog.newInstance("verificationGoBackDelay", "Wait?", "Wait", "Go back")
        yn.showNow(host.supportFragmentManager, "verificationGoBackDelay")
        // The cancel button of the yes/no dialog reports index 1, as the final list shows.
        yn.requireView().findViewById<Button>(R.id.rs_real_name_dialog_button_cancel).performClick()

        // Entries appear in click order: the list dialog's report first, then the yes/no dialog's
        // report.
        assertEquals(listOf("shouldLoginWithMobile 1", "verificationGoBackDelay 1"), host.choices)
    }
}
