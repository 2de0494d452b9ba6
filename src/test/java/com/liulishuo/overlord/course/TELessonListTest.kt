package com.liulishuo.overlord.course

import android.app.Application
import android.view.View
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.CoreCourseRig
import com.liulishuo.overlord.course.activity.TELessonListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The TE lesson list, opened as the course api's openCoursePack opens it (TELessonListActivity.start with the pack's id): the
 * pack's header and its sessions from ncc/tourism/pack_info; a refused answer shows the error view, whose tap fetches again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class TELessonListTest : CoreCourseRig() {

    private fun openPack(): TELessonListActivity {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        TELessonListActivity.start(host, 7L)
        return next(host, TELessonListActivity::class.java)
    }

    @Test
    fun packAndSessions() {
        val screen = openPack()
        runUntil { "Booking a room" in texts(screen) }
        val shown = texts(screen)
        assertTrue(shown.toString(), listOf("Travel English", "Airport", "Checking in", "Hotel", "Booking a room").all { it in shown })
        val rows = lists(screen.window.decorView).single()
        assertEquals(3, rows.childCount)
        // the finished session shows its tick, the other its arrow
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById<View>(R.id.ivFinished).visibility)
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById<View>(R.id.ivArrow).visibility)
    }

    @Test
    fun scrolledListGetsDarkStatusBarIcons() {
        val screen = openPack()
        runUntil { "Booking a room" in texts(screen) }
        val rows = lists(screen.window.decorView).single()
        // a short screen, so that the list scrolls
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, rows.width, 100)
        rows.scrollBy(0, 10)
        // the white status bar shown once scrolled carries dark icons
        assertTrue(screen.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
    }

    @Test
    fun refusedThenRetried() {
        refuseAll()
        val screen = openPack()
        val error = screen.findViewById<View>(R.id.rlError)
        runUntil { error.isShown }
        assertTrue(error.isShown)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rvContent).visibility)
        serveAgain("ncc/tourism/pack_info")
        error.performClick()
        runUntil { "Checking in" in texts(screen) }
        assertEquals(View.GONE, error.visibility)
        assertTrue("Checking in" in texts(screen))
    }
}
