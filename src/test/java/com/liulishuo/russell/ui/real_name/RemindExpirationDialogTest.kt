/*
 * Shows RemindExpirationDialog from a minimal AppCompat host that records every result code
 * reaching its onActivityResult. Confirm on one dialog must start the given change intent for a
 * result. Cancel on a second dialog must deliver RESULT_CANCELED to the host.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.russell.ui.R
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemindExpirationDialogTest {

    @Before
    fun quiet() = quietLogs()

    class Host : AppCompatActivity(), ActivityResultListener {
        val results = mutableListOf<Int>()
        override fun onCreate(savedInstanceState: Bundle?) {
            // AppCompat views need an AppCompat theme, so the theme is set before super.onCreate
            // runs.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            results += resultCode
        }
    }

    @Test
    fun changeNowOpensTheRealNameScreenAndLaterReportsCancelled() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val change = Intent("realName")

        val dialog = RemindExpirationDialog.newInstance("mobile expiring", change)
        // The request code is set before showing the dialog. The confirm click is then checked
        // through Robolectric's record of activities started for a result.
        dialog.requestCode = 7
        dialog.showNow(host.supportFragmentManager, "prompt")
        dialog.requireView().findViewById<Button>(R.id.rs_real_name_dialog_button_confirm).performClick()
        assertEquals("realName", shadowOf(host).nextStartedActivityForResult.intent.action)

        val later = RemindExpirationDialog.newInstance("mobile expiring", change)
        later.showNow(host.supportFragmentManager, "prompt2")
        later.requireView().findViewById<Button>(R.id.rs_real_name_dialog_button_cancel).performClick()
        // There is exactly one entry: the confirm click added no result, and the cancel click on
        // the second dialog delivered RESULT_CANCELED.
        assertEquals(listOf(Activity.RESULT_CANCELED), host.results)
    }
}
