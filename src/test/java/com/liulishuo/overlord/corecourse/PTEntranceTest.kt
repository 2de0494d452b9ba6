/*
 * Opens the placement test's entrance and history activities against the server the base class
 * provides. It uses that class's refuseAll, serve, next and runUntil to shape the server's answers
 * and to follow started activities. Every assertion reads visible texts or view visibility once
 * the awaited text or view appears.
 */
package com.liulishuo.overlord.corecourse

import android.app.Application
import android.content.Intent
import android.view.View
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.activity.PTEntranceActivity
import com.liulishuo.overlord.corecourse.activity.PTHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The placement test's entrance (its status from the server) and the history it opens (the server's past results); refused, the entrance's network error; no results, the history's empty text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class PTEntranceTest : CoreCourseRig() {

    /**
     * The intent has no extras, so the entrance learns its status only from the server.
     */
    private fun entrance() = Robolectric.buildActivity(PTEntranceActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PTEntranceActivity::class.java)).setup().get()

    @Test
    fun theEntranceShowsItsStatusAndOpensTheHistoryOfTwoResults() {
        val pt = entrance()
        // "Start testing" appearing marks that the status has arrived; the completed-user count of
        // 1234 comes from the same answer.
        runUntil { "Start testing" in texts(pt) }
        assertTrue(texts(pt).toString(), "Format pt entrance completed users: 1234" in texts(pt))
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case;
        // single() then fails unless exactly one view matches.
        val history = ArrayList<View>().also { pt.window.decorView.findViewsWithText(it, "Pt entrance history", View.FIND_VIEWS_WITH_TEXT) }
        history.single().performClick()
        val list = next(pt, PTHistoryActivity::class.java)
        runUntil { "Format level name and description: Level 2 Can introduce oneself" in texts(list) }
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("Format level name and description: Level 3 Can talk about daily routines",
            "Format fluency: B", "Format pronounce: A")))
    }

    @Test
    fun refusedTheEntranceShowsItsNetworkError() {
        // Refused before the activity is built, so the entrance's first request already fails.
        refuseAll()
        val pt = entrance()
        runUntil { pt.findViewById<View>(R.id.pt_entrance_network_error).isShown }
        assertTrue(pt.findViewById<View>(R.id.pt_entrance_network_error).isShown)
        // While the network error shows, the start button is GONE, not just hidden.
        assertEquals(View.GONE, pt.findViewById<View>(R.id.enter_pt_tv).visibility)
    }

    @Test
    fun noResultsShowTheHistorysEmptyText() {
        // Everything is refused except the history path, which answers an empty list, so the empty
        // text comes from an empty answer and not from a failed request.
        refuseAll()
        serve("pt/result_history", """{"ptResults": []}""")
        val list = Robolectric.buildActivity(PTHistoryActivity::class.java).setup().get()
        runUntil { list.findViewById<View>(R.id.no_history_tv).isShown }
        assertEquals(View.GONE, list.findViewById<View>(R.id.recycler_view).visibility)
    }
}
