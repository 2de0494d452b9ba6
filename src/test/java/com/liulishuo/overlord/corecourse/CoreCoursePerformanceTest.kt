/*
 * Checks the unit screen's performance tab on the rig's server. It covers the tab's summary texts,
 * the study plan and target change the tab leads to, the knowledge system entry, and the retry
 * after a failed summary. Each test opens the unit, taps the performance tab icon and waits for
 * the summary's '120'. Later screens are followed through next() or through the recorded intent.
 * The failing case calls refuseAll after the unit is open, and serveAgain gives the empty server
 * back just the summary.
 */
package com.liulishuo.overlord.corecourse

import android.app.Application
import android.view.View
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.activity.KnowledgeSystemIntroduceActivity
import com.liulishuo.overlord.corecourse.activity.ModifyStudyTargetActivity
import com.liulishuo.overlord.corecourse.activity.StudyPlanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The unit screen's performance tab, the study plan it opens with a target change, and its knowledge system entry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class CoreCoursePerformanceTest : CoreCourseRig() {

    @Test
    fun thePerformanceTabShowsTodaysSummaryAndOpensTheStudyPlan() {
        val unit = openUnit()
        unit.findViewById<View>(R.id.performance_tab_icon).performClick()
        // The wait is on '120', and the other summary texts are read once it shows.
        runUntil { "120" in texts(unit) }
        // coins, today's minutes, growth, skill progress and the plan's days a week
        val shown = texts(unit)
        // Each value must match a whole shown text, so '10' is not found inside '120'.
        assertTrue(shown.toString(), listOf("120", "10", "3", "41", "Study plan per week format: 5").all { it in shown })

        shown(unit.window.decorView, R.id.study_plan_layout)!!.performClick()
        val plan = next(unit, StudyPlanActivity::class.java)
        runUntil { "Plan study per week: 15 5" in texts(plan) }
        assertTrue(texts(plan).toString(), "Plan study per week: 15 5" in texts(plan))
        // the target opens its modification with the current and the target level
        plan.findViewById<View>(R.id.rl_target_level).performClick()
        val modify = shadowOf(plan).nextStartedActivity
        assertEquals(ModifyStudyTargetActivity::class.java.name, modify.component!!.className)
        // The current target level 2 and the preview level 4 come in as int extras, and 0 is the
        // default if either is missing.
        assertEquals(2, modify.getIntExtra("extra_current_target_level", 0))
        assertEquals(4, modify.getIntExtra("extra_preview_target_level", 0))
        // level 6 chosen and confirmed: the server takes it (PUT cc/learning_goals), the screen closes with RESULT_OK and the plan shows it
        val target = org.robolectric.Robolectric.buildActivity(ModifyStudyTargetActivity::class.java, modify).setup().get()
        // Child index 5 of the level row is its sixth child, level 6.
        target.findViewById<View>(R.id.level_target_view).findViewById<android.view.ViewGroup>(R.id.level_layout).getChildAt(5).performClick()
        target.findViewById<View>(R.id.submit_text).performClick()
        runUntil { target.isFinishing }
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(target).resultCode)
        // The plan is the same instance that was built earlier; its texts are read again with no
        // wait.
        assertTrue(texts(plan).toString(), "Pt result level title 6" in texts(plan))
    }

    @Test
    fun theKnowledgeEntryOpensItsIntroductionFirst() {
        // the gallery's switch, fetched at the signed-in user's id, is on; the entry's badge count is not on the server (404): no badge
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://127.0.0.1:${server.port()}/${com.liulishuo.overlord.corecourse.migrate.UserProfile2.getUserId()}")
            .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), """{"enabled": true}""")).build()).execute().close()
        val unit = openUnit()
        // The switch arrives over the network, so the entry is looked for only after it is on.
        runUntil { unit.hasInspirationGallery }
        unit.findViewById<View>(R.id.performance_tab_icon).performClick()
        runUntil { shown(unit.window.decorView, R.id.knowledge_system_layout) != null }
        // No shown label means no badge.
        assertTrue(shown(unit.window.decorView, R.id.knowledge_system_label) == null)
        shown(unit.window.decorView, R.id.knowledge_system_layout)!!.performClick()
        val intro = next(unit, KnowledgeSystemIntroduceActivity::class.java)
        assertTrue(texts(intro).toString(), listOf("Knowledge system entrance title", "Knowledge system entrance content").all { it in texts(intro) })
    }

    @Test
    fun aRefusedSummaryOffersTheRetryWhichShowsIt() {
        val unit = openUnit()
        // Called after openUnit, so the unit screen keeps what it loaded; the summary fetched when
        // the tab opens reaches the empty server.
        refuseAll()
        unit.findViewById<View>(R.id.performance_tab_icon).performClick()
        runUntil { ShadowDialog.getLatestDialog()?.let { "Performance data fetch error" in texts(it.window!!.decorView) } == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("Performance data fetch error" in texts(dialog.window!!.decorView))
        // Only this path is served again; every other request still gets 404.
        serveAgain("cc/productivity/summary")
        // Returns the first shown TextView whose whole text is 'Retry', searched depth-first.
        fun button(v: View): View? = if (v is android.widget.TextView && v.text == "Retry" && v.isShown) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { button(g.getChildAt(it)) } }
        button(dialog.window!!.decorView)!!.performClick()
        // The retry's fetch now succeeds, and the summary shows.
        runUntil { "120" in texts(unit) }
        assertTrue(texts(unit).toString(), "120" in texts(unit))
    }
}
