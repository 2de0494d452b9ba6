/*
 * Drives OpeningActivity through Robolectric. The test clears this version's shown flag and starts
 * the activity, then checks that the pager has two pages, the first page's title, and that opening
 * set the flag. It then moves the pager to the second page, expects that page's subtitle to be
 * visible, and checks that the skip view finishes the activity.
 */
package com.liulishuo.lingodarwin.loginandregister.opening

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences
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

/** The opening pages of a new version: two pages to swipe through and a skip that closes them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpeningActivityTest {

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
    }

    @Test
    fun showsThePagesInTurnAndSkipCloses() {
        // The flag is reset first, so the later true reading can only come from the activity's own
        // write.
        CommonSharedPreferences.getInstance().putBoolean(OpeningActivity.getShownPrefKey(), false)
        val activity = Robolectric.buildActivity(OpeningActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.act_opening_pager)

        assertEquals(2, pager.adapter!!.count)
        assertEquals("打卡日历优化", pager.findViewById<TextView>(R.id.opening_page_title).text.toString())
        // The shown flag of this version is written when the pages open.
        assertTrue(CommonSharedPreferences.getInstance().getBoolean(OpeningActivity.getShownPrefKey(), false))

        // ViewPager keeps neighbouring pages as children in no fixed order. The subtitle is
        // therefore searched for in every child, and the check passes if any child shows the
        // second page's text and is visible.
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val second = (0 until pager.childCount).map { pager.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.opening_page_subtitle) }
        assertTrue(second.any { it.text.toString() == "有疑问，热心同学帮你解答" && it.visibility == View.VISIBLE })

        activity.findViewById<View>(R.id.act_opening_skip).performClick()
        // isFinishing is read right after the click with no looper idle, so the finish has to
        // happen within the click handler itself.
        assertTrue(activity.isFinishing)
    }
}
