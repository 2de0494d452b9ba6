/*
 * Checks that a ProgressDialogFragment session counts its shows. Two shows under one session id
 * put up a single dialog, found by the progressKey tag, and only the second dismiss removes it.
 * dismiss returns false while shows remain and true for the last one. The fragment manager's
 * pending transactions are executed and the main looper idled, so each add or removal has taken
 * effect before it is checked.
 */
package com.liulishuo.russell.ui

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.liulishuo.common.quietLogs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgressDialogFragmentTest {

    @Before
    fun quiet() = quietLogs()

    @Test
    fun progressStaysUntilEveryShowIsDismissed() {
        val fm = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val session = ProgressDialogFragment.sessionFor()
        // The tag is derived from the session id, so a lookup by it finds this session's dialog.
        val tag = ProgressKeysKt.progressKey(session.id)

        session.show(fm, "Sending…")
        // Each show sets the prompt (none: no text); one dialog for both.
        session.show(fm, "Sending…")
        // Fragment commits are deferred; executing them makes the dialog and its view findable.
        fm.executePendingTransactions()
        val shown = fm.findFragmentByTag(tag) as ProgressDialogFragment
        assertEquals("Sending…", shown.requireView().findViewById<TextView>(R.id.russell_progress_prompt).text.toString())

        // isShowing only reports; each dismiss counts one show: the first leaves the dialog up,
        // the second takes it down.
        ShadowLooper.idleMainLooper()
        assertTrue(session.isShowing(fm))
        assertFalse(ProgressDialogFragment.dismiss(fm, session.id))
        assertTrue(ProgressDialogFragment.dismiss(fm, session.id))
        fm.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        assertNull(fm.findFragmentByTag(tag))
    }
}
