/*
 * Checks that PopupDialogs sharing one queue key are shown one at a time. Three popups are shown
 * back to back into one activity: the first stays up, the next waits, and one whose priority is
 * already showing is dropped. Each lookup first executes pending transactions, so a show or
 * dismiss is visible to findFragmentByTag at once. Dismissing the visible popup should bring up
 * the waiting one, while the dropped popup never appears.
 */
package com.liulishuo.lingodarwin.center.dialog

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PopupDialogTest {

    @Before
    fun quiet() = quietLogs()

    /**
     * The theme is set before super.onCreate so it is already in place while BaseActivity creates
     * its window.
     */
    class HomeActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * All subclasses share the queue key "popup-test" and always allow showing, so only the
     * priority slot tells them apart.
     */
    open class Popup(private val slot: Int) : PopupDialog() {
        override fun getPriority() = slot
        override fun getQueueKey() = "popup-test"
        override fun canShow() = true
    }

    class Guide : Popup(1)
    class Notice : Popup(2)
    class SecondGuide : Popup(1)

    /**
     * Without executePendingTransactions, a show or dismiss made just before the lookup would not
     * yet be reflected by findFragmentByTag.
     */
    private fun FragmentActivity.shown(tag: String) =
        supportFragmentManager.run { executePendingTransactions(); findFragmentByTag(tag) }

    @Test
    fun popupsOfOneQueueShowOneAtATimeByPriority() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager

        // Guide takes slot 1 and shows first. Notice, with slot 2, has to wait behind it.
        Guide().show(manager, "guide")
        Notice().show(manager, "notice")
        SecondGuide().show(manager, "second")
        assertNotNull(activity.shown("guide"))
        assertNull(activity.shown("notice"))
        // The priority is taken while the first guide is up: the second one is dropped.
        assertNull(activity.shown("second"))

        (activity.shown("guide") as PopupDialog).dismiss()
        // Dismissing the guide lets the queued notice show. The dropped second guide stays absent.
        assertNull(activity.shown("guide"))
        assertNotNull(activity.shown("notice"))
        assertNull(activity.shown("second"))
    }
}
