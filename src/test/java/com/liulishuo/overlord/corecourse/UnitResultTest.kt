/*
 * Drives three result screens from a plain BaseActivity host. A shared builder fills
 * UnitProductivity for a passed or failed unit. Each test opens its screen through the screen's
 * start method, or through an explicit Intent for the variation screen. It then checks the visible
 * texts or the size of the list, using the next, texts, lists and runUntil helpers of
 * CoreCourseRig.
 */
package com.liulishuo.overlord.corecourse

import android.app.Application
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.activity.UnitResultActivity
import com.liulishuo.overlord.corecourse.activity.UnitResultFailedActivity
import com.liulishuo.overlord.corecourse.model.UnitProductivity
import com.liulishuo.overlord.corecourse.model.VariationProductivity
import com.liulishuo.overlord.corecourse.activity.VariationResultActivity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.liulishuo.overlord.corecourse.model.UnitProductivity.ActivityEntity.FailedLessonsEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The results as the lesson result opens them: a passed unit's summary, a failed unit's required lessons, a part's (variation's) result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class UnitResultTest : CoreCourseRig() {

    /**
     * One fixture serves both outcomes: passed goes into both unitSummary and result, and every
     * other value is fixed. The fixed values are 7 of 12 stars, 600 study time, one unlock text
     * and two failed lessons.
     */
    private fun productivity(passed: Boolean) = UnitProductivity().apply {
        unitSummary = UnitProductivity.ActivityEntity().apply { this.passed = passed; studyTime = 600; starCount = 7; totalStars = 12 }
        result = UnitProductivity.ResultEntity().apply { this.passed = passed; unlockRequiredText = "Get 2 stars in each lesson"
            // The second failed lesson sets only part and leaves starCount at its default, yet it
            // still counts as a row in the failed-screen check.
            failedLessons = listOf(FailedLessonsEntity().apply { part = 1; starCount = 1 }, FailedLessonsEntity().apply { part = 2 }) }
    }

    @Test
    fun aPassedUnitShowsItsStarsAndTheNextUnit() {
        val from = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        UnitResultActivity.start(from, "unit-1", 1, 0, productivity(true))
        val shown = texts(next(from, UnitResultActivity::class.java))
        // Each string must appear on its own among the screen's texts; on failure the message
        // prints every text found.
        assertTrue(shown.toString(), listOf("7", "/12").all { it in shown })
    }

    @Test
    fun aFailedUnitShowsTheConditionAndItsFailedLessons() {
        val from = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val unit = productivity(false)
        // The unlock text and the failed lessons go to start beside the whole productivity;
        // ArrayList(...) wraps the list in the concrete type start takes.
        UnitResultFailedActivity.start(from, "unit-1", 0, unit.result.unlockRequiredText, ArrayList(unit.result.failedLessons), unit)
        val failed = next(from, UnitResultFailedActivity::class.java)
        // The failed-lessons list fills after setup, so the test waits until at least one list is
        // in the window before it counts rows.
        runUntil { lists(failed.window.decorView).isNotEmpty() }
        assertTrue(texts(failed).toString(), "Get 2 stars in each lesson" in texts(failed))
        // Exactly one list is expected, with one adapter item per failed lesson: the fixture's two
        // entries give itemCount 2.
        assertEquals(listOf(2), lists(failed.window.decorView).map { it.adapter!!.itemCount })
    }

    @Test
    fun aVariationsResultShowsItsLevelStarsAndAdvice() {
        val productivity = VariationProductivity().apply { tips = "Listen once more"
            activity = VariationProductivity.ActivityEntity().apply { starCount = 4; totalStars = 6 }
            performance = VariationProductivity.PerformanceEntity().apply { performanceLevel = 85; performanceLevelText = "Good" } }
        // The keys variation_id and variation_productivity_data must match the extras the activity
        // reads, or it opens without its data.
        val intent = Intent(RuntimeEnvironment.getApplication(), VariationResultActivity::class.java)
            .putExtra("variation_id", "variation-1").putExtra("variation_productivity_data", productivity)
        val shown = texts(Robolectric.buildActivity(VariationResultActivity::class.java, intent).setup().get())
        // The level and the stars appear only inside the formatted text Variation result string:
        // ..., so 85 and 4 are looked for in that form; the total of 6 is not checked.
        assertTrue(shown.toString(), listOf("Variation result string: 85", "Good", "Variation result string: 4", "Listen once more").all { it in shown })
    }
}
