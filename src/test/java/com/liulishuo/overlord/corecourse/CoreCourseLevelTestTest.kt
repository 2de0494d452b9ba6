/*
 * Walks the unit's catalog to the level 1 test's entrance on the rig's server, then checks what
 * the entrance offers and how the catalog rereads the levels. enterPassedTest opens the unit, taps
 * its map icon, scrolls the catalog to the row holding 'Level 1 test' and taps it. With refused,
 * refuseAll runs between that tap and the building of the entrance, so the entrance's requests
 * reach the empty server. The last test posts an edited levels answer, then pauses and resumes the
 * catalog so that it fetches again.
 */
package com.liulishuo.overlord.corecourse

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.activity.LevelTestActivity
import com.liulishuo.overlord.corecourse.activity.LevelTestEnterActivity
import com.liulishuo.overlord.corecourse.activity.UnitSwitchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The unit's catalog lists the levels' tests; a passed one enters its test again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class CoreCourseLevelTestTest : CoreCourseRig() {

    /** The catalog's row of the passed level 1 test, tapped: its entrance (not started yet). */
    private fun enterPassedTest(refused: Boolean): LevelTestEnterActivity {
        val unit = openUnit()
        shown(unit.window.decorView, R.id.map_iv)!!.performClick()
        val catalog = next(unit, UnitSwitchActivity::class.java)
        runUntil { "Level 2" in texts(catalog) }
        // the list opens at the current level (2): the level 1 test's row is further up
        val rows = catalog.findViewById<RecyclerView>(R.id.unit_info_list)
        // Rows are bound only near the screen, so each position is scrolled to and waited for
        // before its texts are read; firstNotNullOf throws if no row holds 'Level 1 test'.
        val row = (0 until rows.adapter!!.itemCount).firstNotNullOf { position ->
            rows.scrollToPosition(position)
            runUntil { rows.findViewHolderForAdapterPosition(position) != null }
            rows.findViewHolderForAdapterPosition(position)!!.itemView.takeIf { "Level 1 test" in texts(it) }
        }
        row.performClick()
        // Runs after the tap but before next() builds the entrance, so the entrance's fetches are
        // the ones that get 404s.
        if (refused) refuseAll()
        return next(catalog, LevelTestEnterActivity::class.java)
    }

    @Test
    fun aPassedLevelTestEntersAgainAndStartsTheTest() {
        val enter = enterPassedTest(refused = false)
        runUntil { "Start level test again" in texts(enter) }
        assertTrue(texts(enter).toString(), "Level test enter title: 1" in texts(enter) && "Start level test again" in texts(enter))
        enter.findViewById<View>(R.id.bottom_tv).performClick()
        // Read without waiting, because the click starts the test at once.
        val test = shadowOf(enter).nextStartedActivity
        assertEquals(LevelTestActivity::class.java.name, test.component!!.className)
        assertEquals("test-1", test.getStringExtra("level_id"))
    }

    @Test
    fun aRefusedResultOffersTheTestAsNew() {
        val enter = enterPassedTest(refused = true)
        runUntil { "Start level test" in texts(enter) }
        // Whole-text matching tells the two apart: 'Start level test' is not found inside 'Start
        // level test again'.
        assertTrue(texts(enter).toString(), "Start level test" in texts(enter) && "Start level test again" !in texts(enter))
    }

    @Test
    fun theCatalogBackOnScreenShowsALevelsNewUnitAsAUnit() {
        val unit = openUnit()
        shown(unit.window.decorView, R.id.map_iv)!!.performClick()
        runUntil { shadowOf(unit).peekNextStartedActivity() != null }
        val catalog = Robolectric.buildActivity(UnitSwitchActivity::class.java, shadowOf(unit).nextStartedActivity).setup()
        runUntil { "Level 2" in texts(catalog.get()) }
        // level 1 gains a third unit; coming back, the catalog fetches the levels again
        val levels = java.io.File("src/test/resources/start-data/GET/cc/levels.json").readText().replace("\"totalStarCount\": 12}]},",
            "\"totalStarCount\": 12},\n {\"id\": \"unit-03\", \"name\": \"Unit 3\", \"seq\": 3, \"unlocked\": true, \"starCount\": 0, \"totalStarCount\": 12}]},")
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://127.0.0.1:${server.port()}/cc/levels")
            .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), levels)).build()).execute().close()
        catalog.pause().resume()
        val rows = catalog.get().findViewById<RecyclerView>(R.id.unit_info_list)
        // The count is seven once the refetched levels, with the new unit, are bound; waiting on
        // it keeps position 2 from being read from the old list.
        runUntil { rows.adapter!!.itemCount == 7 }
        // the row where the level 1 test was is now the new unit's
        rows.scrollToPosition(2)
        runUntil { rows.findViewHolderForAdapterPosition(2) != null }
        val row = texts(rows.findViewHolderForAdapterPosition(2)!!.itemView)
        assertTrue(row.toString(), "Unit 3" in row && "Level 1 test" !in row)
    }
}
